/*
 * Builds an authorized POST that asks the sign-in prolong endpoint for a long-lived token, sending
 * {"token":{"ttl":"long"}} with a version=2 Accept header. decorateRequest fills the OkHttp
 * builder, and both enqueue methods wrap the caller's callbacks in a ResponseHandler before
 * handing off to AuthorizedRequest.
 */
package app.auth.request

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.callback.Callback
import app.body.BytesRequestBody
import com.google.gson.JsonObject as JsonObject2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class ProlongSignInRequest : AuthorizedRequest() {
    public override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // An unparsable baseUrl yields an ApiError and leaves the builder untouched; the null
        // returned at the end signals that the builder was filled.
        val url: HttpUrl = "${baseUrl}member_api/users/sign_in/prolong".toHttpUrlOrNull()
            ?: return ApiError()

        val requestBody = BytesRequestBody.TextBodyBuilder().apply {
            setText(JsonObject2().apply {
                add("token", JsonObject2().apply {
                    addProperty("ttl", "long")
                })
            })
        }.build()

        requestBuilder
            .url(url)
            .header("Accept", "application/json;version=2")
            .post(requestBody)

        return null
    }

    /**
     * Same as enqueue but typed as ProlongSignInRequest, so callers keep the concrete type; the
     * error callback goes both into the handler and to the base enqueue.
     */
    fun enqueueProlong(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): ProlongSignInRequest {
        super.enqueue(ResponseHandler(onErrorConsumer, onResponseConsumer, 9), onErrorConsumer)
        return this
    }

    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        super.enqueue(ResponseHandler(onErrorConsumer, onResponseConsumer, 9), onErrorConsumer)
        return this
    }
}
