/*
 * Click handler for the security settings screen: kind 0 goes back through the activity, and any
 * other kind saves a new PIN. Saving hides the keyboard, checks the PIN length, writes through the
 * authorization data repository and shows a success or error dialog. It then syncs the PIN field's
 * enabled state with the lock switch.
 */
package app.security.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.elrovel.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.reflect.KProperty;

import app.services.ServiceLocator;

import app.realm.RealmRepository;

public final class PinClickListener implements View.OnClickListener {
    public final int kind;
    public final SecuritySettingsFragment fragment;

    public PinClickListener(SecuritySettingsFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Fragment fragment = this.fragment;
                KProperty[] properties = SecuritySettingsFragment.bindingProperties;
                fragment.requireActivity().onBackPressed();
                return;
            default:
                SecuritySettingsFragment securitySettingsFragment = this.fragment;
                KProperty[] properties2 = SecuritySettingsFragment.bindingProperties;
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity.
                Activity requireActivity = securitySettingsFragment.requireActivity();
                // Keyboard hiding is skipped silently when no view has focus or no
                // InputMethodManager is available.
                View currentFocus = requireActivity.getCurrentFocus();
                if (currentFocus != null) {
                    Context context = currentFocus.getContext();
                    if (context != null) {
                        InputMethodManager inputMethodManager = androidx.core.content.ContextCompat.getSystemService(context, InputMethodManager.class);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                }
                String pin = String.valueOf(securitySettingsFragment.getBinding().editTextPin.getText());
                int length = pin.length();
                // Bounds are inclusive: "1234" and "1234567890" pass, while "123" and an
                // 11-character PIN fail. Only the length is checked, not the characters.
                boolean validLength = 4 <= length && length <= 10;
                if (validLength) {
                    RealmRepository repository = ServiceLocator.authorizationDataRepository;
                    // The success dialog is built only after writeBlocking returns with the block
                    // that savePinBlock builds from the PIN.
                    repository.writeBlocking(ButtonClickedContinuationKt.savePinBlock(pin));
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(securitySettingsFragment.requireContext());
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setTitle(R.string.fragment_settings_security__dialog_PIN_has_been_successfully_changed__title);
                    alertDialogBuilder.setMessage(R.string.fragment_settings_security__dialog_PIN_has_been_successfully_changed__content);
                    // DISMISS_BUTTON is the listener kind that dismisses the dialog when tapped.
                    alertDialogBuilder.setPositiveButton(R.string.dialog__internal_transfer__protection_code__button_ok, DialogButtonListener.DISMISS_BUTTON).show();
                } else {
                    MaterialAlertDialogBuilder alertDialogBuilder2 = new MaterialAlertDialogBuilder(securitySettingsFragment.requireContext());
                    alertDialogBuilder2.setCancelable(true);
                    // The error dialog has no buttons; it closes only by being cancelled, which
                    // setCancelable(true) allows.
                    alertDialogBuilder2.setMessage(R.string.fragment_authentication_pin_setup__dialog_invalid_pin_code_length);
                    alertDialogBuilder2.show();
                }
                // Runs after both outcomes, so the field ends up enabled exactly when the lock
                // switch is checked.
                securitySettingsFragment.getBinding().textInputLayoutPin.setEnabled(securitySettingsFragment.getBinding().lock.isChecked());
        }
    }
}
