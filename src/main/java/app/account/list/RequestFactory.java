/*
 * Creates a p2p ResponseHandler from a response callback and a priority, then null-checks the
 * response and an error callback that the handler never receives.
 */
package app.account.list;

import api.errors.RequestState;
import app.callback.Callback;
import app.request.p2p.ResponseHandler;

public final class RequestFactory {
    public static ResponseHandler create(Callback onResponseConsumer, int priority, RequestState response, String responseName, String onErrorConsumerName, Callback onErrorConsumer, String onErrorConsumerField) {
        ResponseHandler responseHandler = new ResponseHandler(onResponseConsumer, priority);
        // The checks run after construction, so a null argument still throws before the handler is
        // returned.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, responseName);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onErrorConsumer, onErrorConsumerField);
        return responseHandler;
    }
}
