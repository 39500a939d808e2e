package app.push2

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.body.BytesRequestBody
import be.j_2
import callbacks.Callback
import xm.c0_2
import xm.w_2

class PushSessionRequest : AuthorizedRequest() {

    var token: String? = null

    override fun decorateRequest(requestBuilder: c0_2.a_2): ApiError? {

        // A null or empty token stops the request before any URL or body is built.
        if (token.isNullOrEmpty()) return ApiError()

        val urlString = baseUrl + "member_api/push_sessions"
        val parsedUrl = try {
            val urlBuilder = w_2.a_2()
            urlBuilder.f(null, urlString)
            urlBuilder.c()
        } catch (e: IllegalArgumentException) {
            null
        }
        val fullUrl = parsedUrl ?: return ApiError()

        val textBodyBuilder = BytesRequestBody.TextBodyBuilder()
        // The body is nested: {"push_session": {"token": ..., "version": "2"}}.
        val payloadJson = j_2().also { json ->
            json.a["push_session"] = j_2().also { pushSessionJson ->
                pushSessionJson.o("token", token)
                pushSessionJson.o("version", "2")
            }
        }
        textBodyBuilder.setText(payloadJson)
        val body = textBodyBuilder.build()

        requestBuilder.g(fullUrl)
        // Asks for version 2 of the JSON response, where TestPushRequest asks for version 1.
        requestBuilder.c("Accept", "application/json;version=2")
        // Sent as PUT, not with the default method.
        requestBuilder.d("PUT", body)
        return null
    }

    override fun setConsumers(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): AuthorizedRequest {
        super.setConsumers(Callback { response -> onResponseConsumer.accept(response) }, onErrorConsumer)
        return this
    }
}
