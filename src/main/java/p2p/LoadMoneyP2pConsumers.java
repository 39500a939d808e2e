package p2p;

import api.errors.ApiError;
import api.errors.RequestState;
import app.callback.Callback;

/** The load-money test push's consumers; as with P2pConsumers, the push is the result. */
public final class LoadMoneyP2pConsumers {
    public static final Callback<RequestState> SUCCESS = P2pResponseConsumer.INSTANCE;
    public static final Callback<ApiError> TICKET = P2pErrorConsumer.INSTANCE;

    private LoadMoneyP2pConsumers() {
    }
}
