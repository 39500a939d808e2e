/*
 * Cancel listener tied to a TransferTemplateNameAlertDialog. It stores the dialog in renameDialog
 * but never reads it.
 */
package app.transfer.dialog;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final TransferTemplateNameAlertDialog renameDialog;

    public CancelListener(TransferTemplateNameAlertDialog transferTemplateRenameDialog) {
        this.renameDialog = transferTemplateRenameDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling needs no handling.
    }
}
