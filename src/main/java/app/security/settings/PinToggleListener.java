/*
 * Forwards a switch's new checked state to SecuritySettingsFragment.onLockChanged. The two kinds
 * run identical branches, so kind 0 and any other value behave the same, and the CompoundButton
 * argument is not used.
 */
package app.security.settings;

import android.widget.CompoundButton;

import kotlin.reflect.KProperty;

public final class PinToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SecuritySettingsFragment fragment;

    public PinToggleListener(SecuritySettingsFragment securitySettingsFragment, int i) {
        this.kind = i;
        this.fragment = securitySettingsFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                SecuritySettingsFragment securitySettingsFragment = this.fragment;
                KProperty[] properties = SecuritySettingsFragment.bindingProperties;
                securitySettingsFragment.onLockChanged(z);
                return;
            default:
                SecuritySettingsFragment securitySettingsFragment2 = this.fragment;
                KProperty[] properties2 = SecuritySettingsFragment.bindingProperties;
                securitySettingsFragment2.onLockChanged(z);
        }
    }
}
