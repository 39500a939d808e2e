package p2p;

import api.errors.RequestState;
import app.callback.Callback;

/** The ticket test push's reply consumer; as with P2pConsumers, the push is the result. */
public final class TicketP2pConsumers {
    public static final Callback<RequestState> SUCCESS = P2pResponseConsumer.INSTANCE;

    private TicketP2pConsumers() {
    }
}
