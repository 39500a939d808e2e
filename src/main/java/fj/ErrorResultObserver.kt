/*
 * Callback that casts its argument to ApiError, which throws for anything else, and then resumes
 * the waiting continuation with true.
 */
package fj

import api.errors.ApiError
import app.callback.Callback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ErrorResultObserver<T>(private val continuation: CancellableContinuation<Boolean>): Callback<Any?> {
    override fun accept(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        val error = t as ApiError

        continuation.resume(true)
    }
}
