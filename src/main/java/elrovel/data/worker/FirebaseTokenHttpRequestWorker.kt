/*
 * Uploads the current FCM token as background work in two suspended steps. First it awaits the
 * token from the Firebase task and retries the job if none is available. Then it sends a push
 * session request with that token and maps the callback outcome to a Result. An HTTP 200 status
 * succeeds, and every other status or ApiError fails without retry.
 */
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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.net.HttpURLConnection
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class FirebaseTokenHttpRequestWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // Adapts the listener-based token Task into a suspension; TaskCallback resumes with the
        // token, or with null on failure.
        val token = suspendCancellableCoroutine { continuation ->
            val messaging = FirebaseMessaging.getInstance()
            val task = messaging.token

            task.addOnCompleteListener(TaskCallback(continuation))
        }

        // A missing token returns Retry, which is rescheduled with the backoff set when the work
        // was enqueued.
        token ?: return Result.Retry()

        // Only reached with a non-null token, which is set on the request before it is enqueued.
        return suspendCancellableCoroutine() { continuation ->
            PushSessionRequest()
                .also { it.token = token }
                .also { it.logoutOnAuthError = false }
                .enqueue(
                    SuccessCallback<Any>(continuation),
                    FailureCallback<Any>(continuation),
                )
        }
    }

    class TaskCallback<TResult>(val continuation: CancellableContinuation<String?>): OnCompleteListener<TResult> {

        override fun onComplete(task: Task<TResult>) {
            if (task.isSuccessful) {
                // The result is cast to String; the task from FirebaseMessaging.token yields the
                // token string.
                continuation.resume(task.result as String)
            }
            else {
                continuation.resume(null)
            }
        }
    }

    class SuccessCallback<T>(val continuation: CancellableContinuation<Result>): Callback<RequestState> {

        override fun accept(state: RequestState) {
            continuation.resume(
                when (state.status) {
                    // 401 and all other statuses map to Failure just like the else branch.
                    HttpURLConnection.HTTP_OK -> Result.Success()
                    HttpURLConnection.HTTP_UNAUTHORIZED -> Result.Failure()
                    else -> Result.Failure()
                }
            )
        }
    }

    class FailureCallback<T>(val continuation: CancellableContinuation<Result>): Callback<ApiError> {

        override fun accept(error: ApiError) {
            // Each listed error subtype gives the same Failure as any other ApiError, so no error
            // leads to a retry.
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
