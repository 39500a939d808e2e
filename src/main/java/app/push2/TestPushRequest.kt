/*
 * Builds an authorized POST to the test_push endpoint, with a JSON body that may carry a type
 * field. It returns an ApiError only when the URL can't be parsed, and returns null once the
 * builder holds the URL, the Accept header and the body.
 */
package app.push2

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.body.BytesRequestBody
import com.google.gson.JsonObject
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class TestPushRequest : AuthorizedRequest() {

    @JvmField var type: String? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val urlString = baseUrl + "member_api/test_push"
        val parsedUrl = try {
            urlString.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }
        val fullUrl = parsedUrl ?: return ApiError()
        val textBodyBuilder = BytesRequestBody.TextBodyBuilder()
        val payloadJson = JsonObject()
        // When type is null, the body is sent as an empty object {}.
        type?.let { payloadJson.addProperty("type", it) }
        textBodyBuilder.setText(payloadJson)
        val body = textBodyBuilder.build()
        requestBuilder.url(fullUrl)
        requestBuilder.header("Accept", "application/json;version=1")
        requestBuilder.post(body)
        return null
    }

    override fun setConsumers(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): TestPushRequest {
        // Returns this as a TestPushRequest, so callers keep the specific type while chaining.
        super.setConsumers(Callback { response -> onResponseConsumer.accept(response) }, onErrorConsumer)
        return this
    }
}
