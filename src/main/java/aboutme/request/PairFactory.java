/*
 * Builds a ResponseHandler from the third and fourth callbacks and the flags, after null-checking
 * the first two callbacks under their given names.
 */
package aboutme.request;

import api.errors.ResponseHandler;
import app.callback.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class PairFactory {
    public static ResponseHandler create(Callback callbackA, String nameA,
                                         Callback callbackB, String nameB,
                                         Callback callbackC, Callback callbackD,
                                         int flags) {
        // The first two callbacks and their names serve only these checks, which throw naming the
        // parameter on null; neither callback reaches the handler.
        Intrinsics.checkNotNullParameter(callbackA, nameA);
        Intrinsics.checkNotNullParameter(callbackB, nameB);
        return new ResponseHandler(callbackC, callbackD, flags);
    }
}
