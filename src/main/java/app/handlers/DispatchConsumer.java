package app.handlers;

import app.callback.Callback;

/**
 * The name under which app.p2p.ResponseHandler reaches app.request.p2p.ResponseHandler (one consumer and a
 * kind), whose simple name that class hides: each call goes to it unchanged.
 */
public final class DispatchConsumer implements Callback {
    public final Callback target;

    public DispatchConsumer(Callback consumer, int kind) {
        this.target = new app.request.p2p.ResponseHandler(consumer, kind);
    }

    @Override
    public void accept(Object obj) {
        target.accept(obj);
    }
}
