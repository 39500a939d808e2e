/*
 * Runs CreateTemplate effects as a coroutine job that suspends until a request callback resumes
 * it, then reports back through the event sink: true sends Cancel and false sends Dismiss, which
 * the reducer forwards. The scope exists only once release() has run, so before that scope?.launch
 * yields null and no job starts. Each new effect cancels the job left by the previous one.
 */
package fj

import api.errors.ApiError
import api.errors.RequestState
import app.callback.Callback
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import templates.CreateTemplateRequest
import templates.TransferTemplatesRequest
import kotlin.coroutines.resume

class TransferTemplateCreatingEffectHandler : StoreHandle {

    private var scope: CoroutineScope? = null
    private var job: Job? = null

    override fun initialize() {
        job?.cancel()
        job = null
    }

    override fun release() {
        scope?.cancel()
        // The new scope replaces the cancelled one; SupervisorJob keeps one failed child from
        // cancelling the scope, and Unconfined starts work on the calling thread.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    }

    override fun sendEffect(effect: Effect, eventSink: EventSink) {
        effect as TemplateCreatingEffect
        when (effect) {
            is TemplateCreatingEffect.CreateTemplate -> {
                job?.cancel()

                job = scope?.launch {
                    // Two effects 300 ms apart: the first job is cancelled during this wait, so
                    // only the second builds a request.
                    delay(500)

                    val isSuccess = suspendCancellableCoroutine<Boolean> { continuation ->
                        CreateTemplateRequest().apply {
                            this.accountHistoryId = effect.accountHistoryId
                            this.name = effect.templateName

                            withHandlers(CreateTemplateSuccessCallback(continuation), CreateTemplateFailureCallback(continuation))
                        }
                    }

                    if (isSuccess) {
                        eventSink.onEvent(TemplateCreatingEvent.Cancel)
                    } else {
                        eventSink.onEvent(TemplateCreatingEvent.Dismiss)
                    }
                }
            }
        }
    }

    private class CreateTemplateSuccessCallback(private val continuation: CancellableContinuation<Boolean>) :
        Callback<Any?> {
        override fun accept(t: Any?) {
            @Suppress("UNCHECKED_CAST")
            val response = t as RequestState

            // Success does not resume directly; the continuation resumes with true once a
            // TransferTemplatesRequest consumer runs, on either its response or its error.
            TransferTemplatesRequest().setResponseAndErrorConsumers(
                SuccessResultObserver<RequestState>(continuation),
                ErrorResultObserver<ApiError>(continuation)
            )
        }
    }

    private class CreateTemplateFailureCallback(private val continuation: CancellableContinuation<Boolean>) :
        Callback<Any?> {
        override fun accept(t: Any?) {
            @Suppress("UNCHECKED_CAST")
            val error = t as ApiError

            // Failure resumes with false, which leads to Dismiss.
            continuation.resume(false)
        }
    }
}
