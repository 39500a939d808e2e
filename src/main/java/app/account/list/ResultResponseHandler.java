package app.account.list;

import api.errors.RequestState;
import app.callback.Callback;

/**
 * The name under which app.p2p.ResponseHandler reaches this package's ResponseHandler (the response, its two
 * consumers and a kind), whose simple name that class hides: each parsed body goes to it unchanged.
 */
public final class ResultResponseHandler implements Callback {
    public final Callback target;

    public ResultResponseHandler(RequestState response, Callback onResponseConsumer, Callback onErrorConsumer, int kind) {
        this.target = new ResponseHandler(response, onResponseConsumer, onErrorConsumer, kind);
    }

    @Override
    public void accept(Object obj) {
        target.accept(obj);
    }
}
