/*
 * Shared dialog click listeners chosen by kind. Only kind 0, DISMISS_BUTTON, dismisses the dialog;
 * KEEP_BUTTON and CONFIRM_BUTTON read a static property array and return. The button index is
 * ignored by all three, and any kind above 1 behaves as CONFIRM_BUTTON.
 */
package app.security.settings;

import android.content.DialogInterface;

import app.chat.adapter.ChatFragment;

import app.transfer.list.TransferListFragment;

import kotlin.reflect.KProperty;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public static final DialogButtonListener DISMISS_BUTTON = new DialogButtonListener(0);
    public static final DialogButtonListener KEEP_BUTTON = new DialogButtonListener(1);
    public static final DialogButtonListener CONFIRM_BUTTON = new DialogButtonListener(2);

    public final int kind;

    public DialogButtonListener(int i) {
        this.kind = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        switch (kind) {
            case 0:
                KProperty[] securityProperties = SecuritySettingsFragment.bindingProperties;
                dialog.dismiss();
                return;
            case 1:
                KProperty[] transferProperties = TransferListFragment.bindingProperties;
                return;
            default:
                KProperty[] chatProperties = ChatFragment.PROPERTIES;
        }
    }
}
