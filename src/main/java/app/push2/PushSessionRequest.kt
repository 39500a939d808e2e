/*
 * Builds an authorized PUT that registers a push token at the push_sessions endpoint, using a JSON
 * body tagged as version 2. decorateRequest fills in the caller's builder and returns null when it
 * is ready. It returns an ApiError instead when the token is missing or the URL can't be parsed.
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

class PushSessionRequest : AuthorizedRequest() {

    var token: String? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {

        // A null or empty token returns a bare ApiError before anything is written to the builder.
        if (token.isNullOrEmpty()) return ApiError()

        val urlString = baseUrl + "member_api/push_sessions"
        val parsedUrl = try {
            urlString.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }
        val fullUrl = parsedUrl ?: return ApiError()

        val textBodyBuilder = BytesRequestBody.TextBodyBuilder()
        // Produces a body such as {"push_session": {"token": "...", "version": "2"}}.
        val payloadJson = JsonObject().also { json ->
            json.add("push_session", JsonObject().also { pushSessionJson ->
                pushSessionJson.addProperty("token", token)
                pushSessionJson.addProperty("version", "2")
            })
        }
        textBodyBuilder.setText(payloadJson)
        val body = textBodyBuilder.build()

        requestBuilder.url(fullUrl)
        requestBuilder.header("Accept", "application/json;version=2")
        requestBuilder.method("PUT", body)
        return null
    }

    override fun setConsumers(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): AuthorizedRequest {
        // Wraps the response consumer in a new Callback that passes each response through
        // unchanged.
        super.setConsumers(Callback { response -> onResponseConsumer.accept(response) }, onErrorConsumer)
        return this
    }
}
