package app.push2

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.body.BytesRequestBody
import be.j_2
import callbacks.Callback
import xm.c0_2
import xm.w_2

class TestPushRequest : AuthorizedRequest() {

    var type: String? = null

    override fun decorateRequest(requestBuilder: c0_2.a_2): ApiError? {
        val urlString = baseUrl + "member_api/test_push"
        // An unparsable URL gives null instead of an exception, and the request then fails with an
        // ApiError.
        val parsedUrl = try {
            val urlBuilder = w_2.a_2()
            urlBuilder.f(null, urlString)
            urlBuilder.c()
        } catch (e: IllegalArgumentException) {
            null
        }
        val fullUrl = parsedUrl ?: return ApiError()
        val textBodyBuilder = BytesRequestBody.TextBodyBuilder()
        val payloadJson = j_2()
        // With a null type the key is left out, so the body is an empty JSON object.
        type?.let { payloadJson.o("type", it) }
        textBodyBuilder.setText(payloadJson)
        val body = textBodyBuilder.build()
        requestBuilder.g(fullUrl)
        requestBuilder.c("Accept", "application/json;version=1")
        requestBuilder.e(body)
        return null
    }

    override fun setConsumers(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): TestPushRequest {
        // Returns this typed as TestPushRequest, so calls can be chained.
        super.setConsumers(Callback { response -> onResponseConsumer.accept(response) }, onErrorConsumer)
        return this
    }
}
