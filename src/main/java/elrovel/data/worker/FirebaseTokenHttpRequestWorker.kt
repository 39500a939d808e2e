package elrovel.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.callback.Callback
import api.errors.ApiError
import api.errors.MissingDeviceError
import api.errors.NoSessionError
import api.errors.RequestState
import api.errors.ServiceUnavailableError
import app.push2.PushSessionRequest
import com.google.firebase.messaging.FirebaseMessaging
import ea.c_2
import ea.g_2
import ea.h_2
import java.net.HttpURLConnection
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import yd.o_2

/**
 * Obtains the current messaging token and registers it through PushSessionRequest without
 * authentication.
 */
class FirebaseTokenHttpRequestWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val token = suspendCancellableCoroutine { continuation ->
            val messaging = FirebaseMessaging.getInstance()
            val tokenProvider = messaging.b

            // Takes the token task from the provider when present, otherwise fetches it on the messaging executor
            val task = if (tokenProvider != null) {
                tokenProvider.a()
            }
            else {
                val source = h_2<String>()
                messaging.h.execute(o_2(messaging, source, 0))
                source.a
            }

            task.b(TaskCallback(continuation) as c_2<String?>)
        }

        // With no token the work is retried under the linear 30 s backoff set in onNewToken.
        token ?: return Result.Retry()

        return suspendCancellableCoroutine() { continuation ->
            PushSessionRequest()
                .also { it.token = token }
                .also { it.requiresAuth = false }
                .enqueue(
                    SuccessCallback(continuation) as Callback<Any, Any>,
                    FailureCallback(continuation) as Callback<Any, Any>,
                )
        }
    }

    /**
     * Any outcome other than the success branch resumes with null, which doWork turns into a
     * retry.
     */
    class TaskCallback<TResult>(val continuation: CancellableContinuation<String?>): c_2<TResult> {

        override fun a(task: g_2<TResult>) {
            if (task.m()) {
                continuation.resume(task.i() as String)
            }
            else {
                continuation.resume(null)
            }
        }
    }

    class SuccessCallback<T>(val continuation: CancellableContinuation<Result>): Callback<RequestState, T> {

        /**
         * Only HTTP 200 succeeds. A rejected registration ends as Failure and is not retried by
         * this work.
         */
        override fun onResult(state: RequestState) {
            continuation.resume(
                when (state.status) {
                    HttpURLConnection.HTTP_OK -> Result.Success()
                    HttpURLConnection.HTTP_UNAUTHORIZED -> Result.Failure()
                    else -> Result.Failure()
                }
            )
        }
    }

    class FailureCallback<T>(val continuation: CancellableContinuation<Result>): Callback<ApiError, T> {

        /**
         * All errors, including service unavailable, end as Failure. A later onNewToken enqueues
         * the registration again.
         */
        override fun onResult(error: ApiError) {
            continuation.resume(
                when (error) {
                    is NoSessionError -> Result.Failure()
                    is MissingDeviceError -> Result.Failure()
                    is ServiceUnavailableError -> Result.Failure()
                    else -> Result.Failure()
                }
            )
        }
    }
}
