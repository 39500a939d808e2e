/*
 * Builds a request for the new two-factor endpoint with a version-2 JSON Accept header. Because no
 * method is set, OkHttp sends it as a GET. Callbacks are registered through a ResponseHandler.
 */
package twofactor

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class NewTwoFactorRequest : AuthorizedRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // If the joined string does not parse as a URL, an ApiError is returned and the builder is
        // left untouched.
        val requestUrl = "${authorizationToken}member_api/two_factor_auth/new".toHttpUrlOrNull()
            ?: return ApiError()

        requestBuilder
            .apply {
                url(requestUrl)
                header("Accept", "application/json;version=2")
            }

        return null
    }

    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(ResponseHandler(onErrorConsumer, onResponseConsumer, 6), onErrorConsumer)

        return this
    }

    fun withCallbacks(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): NewTwoFactorRequest {
        // Registers the callbacks the same way as enqueue, but returns the concrete type so
        // callers keep it.
        super.enqueue(ResponseHandler(onErrorConsumer, onResponseConsumer, 6), onErrorConsumer)

        return this
    }
}
