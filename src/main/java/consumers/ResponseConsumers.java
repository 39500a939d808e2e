package consumers;

import app.callback.Callback;
import app.p2p.ResponseHandler;
import kotlin.jvm.internal.Intrinsics;

/**
 * The factory the templates request wraps its consumers with: as aboutme.request.PairFactory, but the handler is
 * app.p2p.ResponseHandler, whose kind 25 hands the templates array to their saver.
 */
public final class ResponseConsumers {
    public static ResponseHandler wrap(Callback callbackA, String nameA,
                                       Callback callbackB, String nameB,
                                       Callback callbackC, Callback callbackD,
                                       int kind) {
        Intrinsics.checkNotNullParameter(callbackA, nameA);
        Intrinsics.checkNotNullParameter(callbackB, nameB);
        return new ResponseHandler(callbackC, callbackD, kind);
    }
}
