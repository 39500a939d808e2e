/*
 * Dismiss listener whose action is chosen by the constructor: for the rename dialog it does
 * nothing, and for a PermissionRequestFragment it calls deliverResult.
 */
package app.transfer.dialog;

import android.content.DialogInterface;

import permission.PermissionRequestFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
    // 0: rename dialog, nothing to do; otherwise the fragment delivers its result
    public final int kind;
    /**
     * Cast back by kind in onDismiss; each constructor pairs the kind with the matching type.
     */
    public final Object target;

    public DismissListener(TransferTemplateNameAlertDialog transferTemplateRenameDialog) {
        this.kind = 0;
        this.target = transferTemplateRenameDialog;
    }

    public DismissListener(PermissionRequestFragment permissionRequestFragment) {
        this.kind = 1;
        this.target = permissionRequestFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                return;
            default:
                PermissionRequestFragment permissionRequestFragment = (PermissionRequestFragment) this.target;
                // Runs whenever that dialog is dismissed, whatever closed it.
                permissionRequestFragment.deliverResult();
                return;
        }
    }
}
