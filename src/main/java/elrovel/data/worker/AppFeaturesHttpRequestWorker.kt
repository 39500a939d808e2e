/*
 * Runs the member app features request as background work, suspending the coroutine until one of
 * two callbacks resumes it with a Result. Only an HTTP 200 status counts as success. Every other
 * status and every ApiError ends as Failure, so the worker never asks for a retry.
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
import app.request.features.MemberAppFeaturesRequest
import java.net.HttpURLConnection
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class AppFeaturesHttpRequestWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    /**
     * The request is enqueued with logoutOnAuthError turned off, and exactly one callback is
     * expected to resume the continuation.
     */
    override suspend fun doWork(): Result {
        return suspendCancellableCoroutine() { continuation ->
            MemberAppFeaturesRequest()
                .also { it.logoutOnAuthError = false }
                .enqueue(
                    SuccessCallback<Any>(continuation),
                    FailureCallback<Any>(continuation),
                )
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

        /**
         * Each listed error subtype gives the same Failure as any other ApiError.
         */
        override fun accept(error: ApiError) {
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
