/*
 * Prepares an authorized request for the details of one account history entry, chosen by
 * accountHistoryId, which has to be set before decorateRequest runs. setCallbacks wraps the
 * caller's two consumers in a ResponseHandler, hands it to enqueue2 and returns the request so
 * calls can be chained.
 */
package accounts

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.DefaultRequestState
import api.errors.RequestState
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import records.TimedRecord

class AccountHistoryDetailsRequest : AuthorizedRequest() {
    class DetailsArgs(val payload: TimedRecord?) : DefaultRequestState()

    var accountHistoryId: String? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val id = accountHistoryId
        // A null or empty id returns an ApiError before any URL is built, so the builder is left
        // untouched.
        if (id.isNullOrEmpty()) {
            return ApiError()
        }

        // The path is appended straight onto authorizationToken with no separator added, and
        // toHttpUrlOrNull gives null instead of throwing when the result is not a valid http or
        // https URL.
        val httpUrl = "${authorizationToken}member_api/account_histories/$id/details".toHttpUrlOrNull()
        return if (httpUrl == null) {
            ApiError()
        } else {
            requestBuilder
                .url(httpUrl)
                .addHeader("Accept", "application/json;version=1")
            // A null result means no error, once the URL and Accept header are set.
            null
        }
    }

    // Registers a wrapped response consumer together with the error consumer.
    fun setCallbacks(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AccountHistoryDetailsRequest {
        super.enqueue2(app.p2p.ResponseHandler(onResponseConsumer, onErrorConsumer, 22), onErrorConsumer)
        return this
    }
}
