/*
 * Result callback for the incoming transfer fragment, where kind picks one of four reactions. Each
 * branch first deactivates the shared activity manager. Kinds 0 and 2 then launch the accept or
 * decline action as a coroutine on the main dispatcher in the fragment's view lifecycle scope.
 * Kind 1 and any other value treat the result as an ApiError and post an error dialog through the
 * executor manager.
 */
package app.dialog;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import api.errors.ApiError;

import app.services.ServiceLocator;

import kotlinx.coroutines.Dispatchers;

import androidx.lifecycle.LifecycleOwnerKt;

import app.callback.Callback;

import elrovel.manager.ActivityManager;
import elrovel.manager.ExecutorManager;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DialogCallback implements Callback {
    /**
     * Kinds 0 and 2 ignore the accepted value, while kind 1 and every other value cast it to
     * ApiError, so those must only receive an ApiError or null.
     */
    public final int kind;
    public final TransferIncomingP2PAcceptOrRejectFragment owner;

    public DialogCallback(TransferIncomingP2PAcceptOrRejectFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        TransferIncomingP2PAcceptOrRejectFragment transferIncomingP2PAcceptOrRejectFragment = this.owner;
        switch (this.kind) {
            case 0:
                ActivityManager activityManager = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager);
                activityManager.deactivate();
                LifecycleOwner viewLifecycleOwner = transferIncomingP2PAcceptOrRejectFragment.getViewLifecycleOwner();
                // The view lifecycle scope cancels its coroutines when the fragment's view is
                // destroyed, so the action does not outlive the view.
                LifecycleCoroutineScope scopeFor = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
                // The lambda ignores its scope argument and passes the continuation straight to
                // the suspend action, which is how Java code starts a Kotlin suspend function.
                BuildersKt.launch(scopeFor, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> AcceptInternalTransferActionKt.acceptInternalTransferAction(transferIncomingP2PAcceptOrRejectFragment, continuation));
                return;
            case 1:
                ApiError apiError = (ApiError) obj;
                ActivityManager activityManager2 = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager2);
                activityManager2.deactivate();
                ExecutorManager executorManager = ServiceLocator.executorManager;
                Intrinsics.checkNotNull(executorManager);
                // The dialog is shown from a runnable handed to the executor manager; kind 1 here
                // and kind 0 in the default branch produce the same dialog.
                executorManager.execute(new ShowFragmentRunnable(apiError, transferIncomingP2PAcceptOrRejectFragment, 1));
                return;
            case 2:
                ActivityManager activityManager3 = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager3);
                activityManager3.deactivate();
                // Same launch as kind 0, but it runs the decline action instead of the accept
                // action.
                LifecycleOwner viewLifecycleOwner2 = transferIncomingP2PAcceptOrRejectFragment.getViewLifecycleOwner();
                LifecycleCoroutineScope scopeFor2 = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2);
                BuildersKt.launch(scopeFor2, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> DeclineInternalTransferActionKt.declineInternalTransferAction(transferIncomingP2PAcceptOrRejectFragment, continuation));
                return;
            // Any kind other than 0, 1 or 2 lands here and acts like kind 1, differing only in the
            // kind given to ShowFragmentRunnable.
            default:
                ApiError apiError2 = (ApiError) obj;
                ActivityManager activityManager4 = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager4);
                activityManager4.deactivate();
                ExecutorManager executorManager2 = ServiceLocator.executorManager;
                Intrinsics.checkNotNull(executorManager2);
                executorManager2.execute(new ShowFragmentRunnable(apiError2, transferIncomingP2PAcceptOrRejectFragment, 0));
                return;
        }
    }
}
