/*
 * Sends an empty authorized POST to the activation dialog send_code path. enqueue replaces both
 * callbacks: responses go through an app.p2p ResponseHandler that holds both consumers, and errors
 * pass through the aliased CallbackAdapter before reaching onErrorConsumer.
 */
package app.verification2

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.p2p.ResponseHandler
import app.request.p2p.ResponseHandler as CallbackAdapter
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.callback.Callback

internal class SendPhoneCodeRequest : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val url = "${authorizationToken}member_api/activation_dialog/phone/send_code"
            .toHttpUrlOrNull()
            ?: return ApiError()

        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=1")
        // The empty body carries no media type and is there only because OkHttp requires a body
        // for POST.
        requestBuilder.method("POST", "".toRequestBody())

        return null
    }

    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): AuthorizedRequest {
        super.enqueue(
            ResponseHandler(onErrorConsumer, onResponseConsumer, 29),
            CallbackAdapter(onErrorConsumer, 14)
        )
        return this
    }
}
