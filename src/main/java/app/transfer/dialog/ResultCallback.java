/*
 * Error callback for the rename flow; obj is ignored. Kind 0 handles a failed
 * UpdateTemplateRequest: it deactivates the ActivityManager and posts the rename-failed Snackbar
 * on the fragment's view. Kind 1 handles a failed template reload after a successful rename: it
 * deactivates and posts a DismissDialogRunnable, which closes the dialog.
 */
package app.transfer.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;

import elrovel.manager.ActivityManager;
import elrovel.manager.ExecutorManager;

import app.services.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

import app.callback.Callback;

public final class ResultCallback implements Callback {
    // 0: shows the rename error; otherwise closes the dialog
    public final int kind;
    public final TransferTemplateNameAlertDialog renameDialog;

    public ResultCallback(TransferTemplateNameAlertDialog transferTemplateRenameDialog, int i) {
        this.kind = i;
        this.renameDialog = transferTemplateRenameDialog;
    }

    @Override
    public final void accept(Object obj) {
        ActivityManager activityManager;
        switch (this.kind) {
            case 0:
                TransferTemplateNameAlertDialog transferTemplateRenameDialog = this.renameDialog;
                activityManager = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager);
                // Deactivated first, so this happens even when the fragment or its view is missing
                // and no Snackbar is shown.
                activityManager.deactivate();
                Fragment fragment = transferTemplateRenameDialog.fragment;
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        ExecutorManager executorManager = ServiceLocator.executorManager;
                        Intrinsics.checkNotNull(executorManager);
                        // SnackbarRunnable kind 1 shows the failed-to-change-the-name message.
                        executorManager.execute(new SnackbarRunnable(view, transferTemplateRenameDialog, 1));
                        return;
                    }
                    return;
                }
                return;
            default:
                TransferTemplateNameAlertDialog transferTemplateRenameDialog2 = this.renameDialog;
                activityManager = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager);
                activityManager.deactivate();
                ExecutorManager executorManager2 = ServiceLocator.executorManager;
                Intrinsics.checkNotNull(executorManager2);
                // The rename has already succeeded when this kind runs, so the dialog is closed
                // even though the reload failed. The new name is not passed on.
                executorManager2.execute(new DismissDialogRunnable(transferTemplateRenameDialog2, 1));
                return;
        }
    }
}
