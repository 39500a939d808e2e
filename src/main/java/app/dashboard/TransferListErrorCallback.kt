/*
 * Passes the incoming-transfer request's error to a waiting coroutine by resuming that
 * continuation with the ApiError as an ordinary value.
 */
package app.dashboard

import api.errors.ApiError
import app.callback.Callback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class TransferListErrorCallback(private val continuation: CancellableContinuation<Any?>) :
    Callback<ApiError> {

    override fun accept(o: ApiError) {
        val error = o as ApiError?
        continuation.resume(error)
    }
}
