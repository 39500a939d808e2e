/*
 * Handles the result of the card activation request sent from the second step: kind 0 receives a
 * RequestState on success and any other kind an ApiError on failure, as wired in
 * KeyboardDismissListener. Both paths deactivate the activity manager, refresh card orders and the
 * account list, then run a UI action through the executor manager: HideKeyboardAction on success,
 * NavigateAction with the error on failure.
 */
package app.cardorder;

import api.errors.ApiError;
import api.errors.RequestState;

import app.account.list.AccountListRequest;
import app.cardorders.CardOrdersRequest;
import app.dispatch2.ResultDispatcher;
import app.exchange.ResultSink;
import app.services.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

import elrovel.manager.ActivityManager;
import elrovel.manager.ExecutorManager;

import kotlin.reflect.KProperty;

public final class ErrorHandler implements app.callback.Callback {
    public final int kind;
    public final CardOrderActivationStep2Fragment fragment;

    public ErrorHandler(CardOrderActivationStep2Fragment cardOrderActivationStep2Fragment, int kind) {
        this.kind = kind;
        this.fragment = cardOrderActivationStep2Fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                CardOrderActivationStep2Fragment this0 = this.fragment;
                RequestState httpResponse = (RequestState) obj;
                KProperty[] properties = CardOrderActivationStep2Fragment.properties;
                Intrinsics.checkNotNullParameter((Object) this0, "this$0");
                ActivityManager activityManager = ServiceLocator.activityManager;
                // Both managers are static fields that must be set before this callback runs;
                // checkNotNull throws otherwise.
                Intrinsics.checkNotNull(activityManager);
                activityManager.deactivate();
                // Refresh results go to the shared ACTIVATE_CARD and ROUTE_SINK callbacks.
                new CardOrdersRequest().executeWithCallbacks(ResultDispatcher.ACTIVATE_CARD, ResultSink.ROUTE_SINK);
                new AccountListRequest().executeWithCallbacks(ResultDispatcher.ACTIVATE_CARD, ResultSink.ROUTE_SINK);
                ExecutorManager executorManager = ServiceLocator.executorManager;
                Intrinsics.checkNotNull(executorManager);
                executorManager.executeAction(new HideKeyboardAction(this0));
                return;
            }
            default: {
                CardOrderActivationStep2Fragment this1 = this.fragment;
                ApiError apiError = (ApiError) obj;
                KProperty[] properties = CardOrderActivationStep2Fragment.properties;
                Intrinsics.checkNotNullParameter((Object) this1, "this$0");
                ActivityManager activityManager2 = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager2);
                activityManager2.deactivate();
                // On failure the same refreshes report to ACTIVATE_CARD and BLOCK_CARD instead;
                // ResultDispatcher kinds 2 and 3 only cast their argument and return, so the
                // refresh outcomes are not acted on here.
                new CardOrdersRequest().executeWithCallbacks(ResultDispatcher.ACTIVATE_CARD, ResultDispatcher.BLOCK_CARD);
                new AccountListRequest().executeWithCallbacks(ResultDispatcher.ACTIVATE_CARD, ResultDispatcher.BLOCK_CARD);
                ExecutorManager executorManager2 = ServiceLocator.executorManager;
                Intrinsics.checkNotNull(executorManager2);
                executorManager2.executeAction(new NavigateAction(apiError, this1));
            }
        }
    }

}
