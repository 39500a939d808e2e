/*
 * Runnable, posted through the ExecutorManager, that dismisses the rename dialog if one exists.
 * Both kind values do the same thing: TransferCallback passes 0 and ResultCallback passes 1.
 */
package app.transfer.dialog;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogRunnable implements Runnable {
    public final int kind;
    public final TransferTemplateNameAlertDialog renameDialog;

    public DismissDialogRunnable(TransferTemplateNameAlertDialog transferTemplateRenameDialog, int i) {
        this.kind = i;
        this.renameDialog = transferTemplateRenameDialog;
    }

    @Override
    public final void run() {
        // The two branches are identical, so the kind value does not change the result.
        switch (this.kind) {
            case 0:
                TransferTemplateNameAlertDialog transferTemplateRenameDialog = this.renameDialog;
                AlertDialog dialog = transferTemplateRenameDialog.dialog;
                // A null dialog is left alone and the run ends without effect.
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                TransferTemplateNameAlertDialog transferTemplateRenameDialog2 = this.renameDialog;
                AlertDialog dialog2 = transferTemplateRenameDialog2.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
        }
    }
}
