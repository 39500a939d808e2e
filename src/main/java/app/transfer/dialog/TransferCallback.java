/*
 * Success callback for the rename flow, chained in two stages; obj is ignored. Kind 0 runs after a
 * successful UpdateTemplateRequest and sends a TransferTemplatesRequest. On success, that request
 * calls a new kind-1 TransferCallback with the same callback, name and dialog; on failure, it
 * calls ResultCallback kind 1. Kind 1 deactivates the ActivityManager, posts a
 * DismissDialogRunnable and gives the new name to the callback.
 */
package app.transfer.dialog;

import elrovel.manager.ActivityManager;
import elrovel.manager.ExecutorManager;

import app.services.ServiceLocator;

import templates.TransferTemplatesRequest;

import kotlin.jvm.internal.Intrinsics;

import app.callback.Callback;

public final class TransferCallback implements Callback {
    // 0: reloads the templates; otherwise closes the dialog and passes on the new name
    public final int kind;
    public final Callback callback;
    public final String name;
    public final TransferTemplateNameAlertDialog renameDialog;

    public TransferCallback(Callback callback2, String str, TransferTemplateNameAlertDialog transferTemplateRenameDialog, int i) {
        this.kind = i;
        this.callback = callback2;
        this.name = str;
        this.renameDialog = transferTemplateRenameDialog;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Callback callback2 = this.callback;
                String str = this.name;
                TransferTemplateNameAlertDialog transferTemplateRenameDialog = this.renameDialog;
                // The ActivityManager stays active across the reload; either kind 1 here or
                // ResultCallback kind 1 deactivates it.
                new TransferTemplatesRequest().setResponseAndErrorConsumers(new TransferCallback(callback2, str, transferTemplateRenameDialog, 1), new ResultCallback(transferTemplateRenameDialog, 1));
                return;
            default:
                Callback callback3 = this.callback;
                String str2 = this.name;
                TransferTemplateNameAlertDialog transferTemplateRenameDialog2 = this.renameDialog;
                ActivityManager activityManager = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager);
                activityManager.deactivate();
                ExecutorManager executorManager = ServiceLocator.executorManager;
                Intrinsics.checkNotNull(executorManager);
                executorManager.execute(new DismissDialogRunnable(transferTemplateRenameDialog2, 0));
                // The callback may be null. In that case the dialog still closes, but the name is
                // not delivered anywhere.
                if (callback3 != null) {
                    callback3.accept(str2);
                    return;
                }
                return;
        }
    }
}
