/*
 * Handles the confirm button of the template rename dialog by reading the new name from the
 * dialog's text field and sending an UpdateTemplateRequest. The ActivityManager is activated
 * first. The branches that stop early deactivate it, while after a sent request the
 * TransferCallback and ResultCallback chain deactivates it. An empty name shows an error Snackbar
 * on the owning fragment's view, posted through the ExecutorManager.
 */
package app.transfer.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.elrovel.R;
import com.google.android.material.textfield.TextInputEditText;

import elrovel.manager.ActivityManager;
import elrovel.manager.ExecutorManager;

import app.services.ServiceLocator;

import androidx.appcompat.app.AlertDialog;

import templates.UpdateTemplateRequest;

import kotlin.jvm.internal.Intrinsics;

import app.callback.Callback;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final TransferTemplateNameAlertDialog renameDialog;
    public final Callback callback;

    public ConfirmClickListener(TransferTemplateNameAlertDialog transferTemplateRenameDialog, Callback callback2) {
        this.renameDialog = transferTemplateRenameDialog;
        this.callback = callback2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TransferTemplateNameAlertDialog transferTemplateRenameDialog = this.renameDialog;
        Callback callback2 = this.callback;
        ActivityManager activityManager = ServiceLocator.activityManager;
        Intrinsics.checkNotNull(activityManager);
        activityManager.activate();
        AlertDialog dialog = transferTemplateRenameDialog.dialog;
        if (dialog != null) {
            Intrinsics.checkNotNull(dialog);
            // The name is read from the field with the protection-code ID. Nothing further happens
            // if the dialog or that field is absent.
            AppCompatEditText editText = (TextInputEditText) dialog.findViewById(R.id.Dialog_InternalTransferP2P_ProtectionCode_TextInputEditText);
            if (editText != null) {
                String valueOf = String.valueOf(editText.getText());
                if (!(valueOf.length() == 0)) {
                    long j = transferTemplateRenameDialog.templateId;
                    // A templateId of 0 means there is no template to rename, so nothing is sent.
                    if (j != 0) {
                        UpdateTemplateRequest updateTemplateRequest = new UpdateTemplateRequest();
                        // The ID is sent as a decimal string, e.g. 42 becomes "42".
                        updateTemplateRequest.templateId = String.valueOf(j);
                        updateTemplateRequest.name = valueOf;
                        // On success, TransferCallback kind 0 reloads the templates; on failure,
                        // ResultCallback kind 0 shows the rename error.
                        updateTemplateRequest.withHandlers(new TransferCallback(callback2, valueOf, transferTemplateRenameDialog, 0), new ResultCallback(transferTemplateRenameDialog, 0));
                        return;
                    }
                    activityManager.deactivate();
                    return;
                }
                ActivityManager activityManager2 = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager2);
                activityManager2.deactivate();
                Fragment fragment = transferTemplateRenameDialog.fragment;
                if (fragment != null) {
                    Intrinsics.checkNotNull(fragment);
                    View view = fragment.getView();
                    if (view != null) {
                        ExecutorManager executorManager = ServiceLocator.executorManager;
                        Intrinsics.checkNotNull(executorManager);
                        // SnackbarRunnable kind 0 shows the empty-name message. It is skipped when
                        // the fragment or its view is null.
                        executorManager.execute(new SnackbarRunnable(view, transferTemplateRenameDialog, 0));
                    }
                }
            }
        }
    }
}
