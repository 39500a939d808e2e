package p2p;

import api.errors.ApiError;
import api.errors.RequestState;
import app.callback.Callback;

/**
 * The test push request's consumers that the developer screen hands on: the push itself is what the
 * developer waits for, so the reply (P2pResponseConsumer) and a failure (P2pErrorConsumer) need nothing more.
 */
public final class P2pConsumers {
    public static final Callback<RequestState> WEB_CONFIRMATION = P2pResponseConsumer.INSTANCE;
    public static final Callback<ApiError> TICKET = P2pErrorConsumer.INSTANCE;

    private P2pConsumers() {
    }
}
