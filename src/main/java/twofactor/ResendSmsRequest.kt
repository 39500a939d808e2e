/*
 * Builds a POST to the resend SMS endpoint with an empty JSON-typed body and a version-2 Accept
 * header. Callbacks are registered through a ResponseHandler, as in the other two-factor requests.
 */
package twofactor

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ResendSmsRequest : AuthorizedRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // An unparseable URL returns an ApiError before any part of the builder is set.
        val requestUrl = "${authorizationToken}member_api/two_factor_auth/resend_sms".toHttpUrlOrNull()
            ?: return ApiError()

        val bodyBuilder = "application/json; charset=utf-8".toMediaType()
        // post() needs a body, so an empty string is sent under the JSON media type.
        val body = "".toRequestBody(bodyBuilder)

        requestBuilder
            .apply {
                url(requestUrl)
                header("Accept", "application/json;version=2")
                post(body)
            }

        return null
    }

    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(ResponseHandler(onErrorConsumer, onResponseConsumer, 8), onErrorConsumer)

        return this
    }

    fun withCallbacks(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): ResendSmsRequest {
        // Registers the callbacks the same way as enqueue, returning ResendSmsRequest for callers
        // that need the concrete type.
        super.enqueue(ResponseHandler(onErrorConsumer, onResponseConsumer, 8), onErrorConsumer)

        return this
    }
}
