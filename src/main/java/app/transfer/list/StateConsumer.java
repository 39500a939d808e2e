/*
 * Callback that, for a transfer list fragment, starts one coroutine on its view lifecycle scope
 * when that scope exists. disambig 0 starts the swipe-refresh stopper for a request state, 1 the
 * alternate stopper for an API error, and any other value the template rename coroutine for a
 * string. The incoming value is cast but not used further, so only its type matters.
 */
package app.transfer.list;

import androidx.lifecycle.LifecycleCoroutineScope;
import app.payout.NetUtilKt;
import app.callback.Callback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class StateConsumer implements Callback {
    public final TransferListFragment owner;
    // Selects which of the merged lambda bodies this instance runs.
    public final int disambig;

    @Override
    public final void accept(Object value) {
        switch (disambig) {
            case 0: {
                TransferListFragment fragment = owner;
                // The cast throws ClassCastException for any other type before anything starts;
                // the other branches check ApiError and String the same way.
                api.errors.RequestState reqState = (api.errors.RequestState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // When the helper returns null the branch returns without starting anything, so
                // the event is dropped, not queued.
                LifecycleCoroutineScope vmOrNull = NetUtilKt.getViewLifecycleScopeOrNull(fragment);
                if (vmOrNull != null) {
                    // launchWhenStarted waits until the view lifecycle is at least started and
                    // suspends the body while it is stopped.
                    vmOrNull.launchWhenStarted(new SwipeRefreshStopper(fragment, null));
                    return;
                }
                return;
            }
            case 1: {
                TransferListFragment fragment2 = owner;
                api.errors.ApiError apiError = (api.errors.ApiError) value;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                LifecycleCoroutineScope vmOrNull2 = NetUtilKt.getViewLifecycleScopeOrNull(fragment2);
                if (vmOrNull2 != null) {
                    vmOrNull2.launchWhenStarted(new SwipeRefreshStopperAlt(fragment2, null));
                    return;
                }
                return;
            }
            // Any disambig other than 0 or 1 lands here, so such an instance expects a String
            // value.
            default: {
                TransferListFragment fragment3 = owner;
                String str = (String) value;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                LifecycleCoroutineScope vmOrNull3 = NetUtilKt.getViewLifecycleScopeOrNull(fragment3);
                if (vmOrNull3 != null) {
                    vmOrNull3.launchWhenStarted(new TemplateRenameCoroutine(fragment3, null));
                    return;
                }
                return;
            }
        }
    }

    public StateConsumer(TransferListFragment transferListFragment, int i) {
        this.disambig = i;
        this.owner = transferListFragment;
    }
}
