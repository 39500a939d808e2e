/*
 * Shared callback instances selected by kind. The first three cast their value and return.
 * LOGOUT_SINK, like any kind other than 0, 1 or 2, casts the value to ApiError and then
 * deactivates ServiceLocator's ActivityManager. The constructor is public, so further kinds can be
 * created, and every kind above 2 behaves as LOGOUT_SINK.
 */
package app.exchange;

import app.callback.Callback;

import elrovel.manager.ActivityManager;

import app.services.ServiceLocator;

import api.errors.ApiError;
import api.errors.RequestState;

public final class ResultSink implements Callback {
    public final int kind;

    public ResultSink(int i) {
        this.kind = i;
    }

    public static final ResultSink RESULT_SINK = new ResultSink(0);
    public static final ResultSink ROUTE_SINK = new ResultSink(1);
    public static final ResultSink EXCHANGE_SINK = new ResultSink(2);
    public static final ResultSink LOGOUT_SINK = new ResultSink(3);

    /**
     * Kinds 0, 1 and 3 expect an ApiError and kind 2 an RequestState; a wrong type throws
     * ClassCastException.
     */
    @Override // app.core.callback.Callback
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                ApiError error = (ApiError)value;
                return;
            case 1:
                ApiError apiError = (ApiError) value;
                return;
            case 2:
                RequestState httpResponse = (RequestState) value;
                return;
            // The cast runs first, so a non-ApiError value throws before deactivate is reached.
            default:
                ApiError logoutError = (ApiError) value;
                ActivityManager activityManager = ServiceLocator.activityManager;
                activityManager.deactivate();
        }
    }
}
