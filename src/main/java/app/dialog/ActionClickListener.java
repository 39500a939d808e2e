/*
 * Dialog button listener with two shared instances chosen by kind: kind 0 dismisses the dialog,
 * and any other kind logs the user out through the service locator's authorization manager.
 */
package app.dialog;

import android.content.DialogInterface;

import app.services.ServiceLocator;

import elrovel.manager.AuthorizationManager;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public static final ActionClickListener AUTHORIZE = new ActionClickListener(1);
    public static final ActionClickListener DISMISS;

    static {
        DISMISS = new ActionClickListener(0);
    }

    /**
     * Only 0 is tested in onClick, so every nonzero value behaves like AUTHORIZE.
     */
    public final int kind;

    public ActionClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int option) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                AuthorizationManager authorizationManager = ServiceLocator.authorizationManager;
                // Throws right away if the locator's manager was never set, instead of failing on
                // the logout call.
                Intrinsics.checkNotNull(authorizationManager);
                authorizationManager.logout(null);
                return;
        }
    }
}
