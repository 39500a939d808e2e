package app.dashboard

import api.errors.ApiError
import app.callback.Callback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the waiting request with the error. A second call on the same continuation throws.
 */
class CardListErrorCallback(private val continuation: CancellableContinuation<Any?>) :
    Callback<Any?> {

    override fun accept(o: Any?) {
        val error = o as ApiError?
        continuation.resume(error)
    }
}
