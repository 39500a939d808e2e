/*
 * Wraps a p2p ResponseHandler delegate and an error callback in an app.p2p ResponseHandler,
 * passing snapshotVersion through, then null-checks the response and a second error callback under
 * the given names.
 */
package app.account.list;

import api.errors.RequestState;
import app.callback.Callback;
import app.p2p.ResponseHandler;

public final class ResponseWrapperFactory {
    public static ResponseHandler create(Callback onErrorConsumer, app.request.p2p.ResponseHandler delegate, int snapshotVersion, RequestState response, String responseName, String onErrorConsumerName, Callback onErrorConsumer2, String onErrorConsumerParam) {
        // Only the first error callback goes into the wrapper; the second is only checked, and
        // both checks run after the wrapper is built.
        ResponseHandler wrapper = new ResponseHandler(onErrorConsumer, delegate, snapshotVersion);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, responseName);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onErrorConsumer2, onErrorConsumerParam);
        return wrapper;
    }
}
