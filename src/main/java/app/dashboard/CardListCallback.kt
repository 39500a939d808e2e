/*
 * Passes the card-orders request's success result to a waiting coroutine by resuming the
 * continuation it was given with the received request state.
 */
package app.dashboard

import api.errors.RequestState
import app.callback.Callback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class CardListCallback(private val continuation: CancellableContinuation<Any?>) :
    Callback<RequestState> {

    override fun accept(o: RequestState) {
        val x = o as RequestState?
        continuation.resume(x)
    }
}
