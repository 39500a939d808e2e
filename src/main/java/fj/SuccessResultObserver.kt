package fj

import api.errors.RequestState
import app.callback.Callback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SuccessResultObserver<T>(private val continuation: CancellableContinuation<Boolean>) : Callback<Any?> {
    override fun accept(t: Any?) {
        // The cast throws if the callback receives anything but an RequestState.
        @Suppress("UNCHECKED_CAST")
        val response = t as RequestState

        continuation.resume(true)
    }
}
