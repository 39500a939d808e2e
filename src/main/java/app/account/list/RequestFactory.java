package app.account.list;

import api.errors.RequestState;
import callback.Callback;
import p2p.P2pResponseHandler;

public final class RequestFactory {
    /**
     * Builds the P2pResponseHandler from onResponseConsumer and priority, then runs eb.e_2.e on
     * response and onErrorConsumer with the given names.
     */
    public static P2pResponseHandler create(Callback onResponseConsumer, int priority, RequestState response, String responseName, String onErrorConsumerName, Callback onErrorConsumer, String onErrorConsumerField) {
        P2pResponseHandler responseHandler = new P2pResponseHandler(onResponseConsumer, priority);
        eb.e_2.e(response, responseName);
        eb.e_2.e(onErrorConsumer, onErrorConsumerField);
        return responseHandler;
    }
}
