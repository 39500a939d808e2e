package app.account.list;

import api.errors.RequestState;
import api.ResponseHandler;
import callback.Callback;
import p2p.P2pResponseHandler;

public final class ResponseWrapperFactory {
    /**
     * Wraps delegate in a ResponseHandler reporting to onErrorConsumer. The checks on response and
     * onErrorConsumer2 run only after the wrapper exists.
     */
    public static ResponseHandler create(Callback onErrorConsumer, P2pResponseHandler delegate, int snapshotVersion, RequestState response, String responseName, String onErrorConsumerName, Callback onErrorConsumer2, String onErrorConsumerParam) {
        ResponseHandler wrapper = new ResponseHandler(onErrorConsumer, delegate, snapshotVersion);
        eb.e_2.e(response, responseName);
        eb.e_2.e(onErrorConsumer2, onErrorConsumerParam);
        return wrapper;
    }
}
