/*
 * Base class for submitting a two-factor code. Subclasses set method, callers set code, and
 * decorateRequest posts both as a JSON body to the two-factor endpoint. enqueue goes through
 * withCallbacks, so both register the same ResponseHandler.
 */
package twofactor

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.body.BytesRequestBody
import com.google.gson.JsonObject
import app.callback.Callback
import java.util.regex.Pattern
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

abstract class TwoFactorAuthRequest : AuthorizedRequest() {
    var method: String? = null
    /**
     * Must be non-null by the time the request is decorated, or the !! below throws.
     */
    @JvmField var code: String? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val requestUrl = "${authorizationToken}member_api/two_factor_auth".toHttpUrlOrNull()
            ?: return ApiError()

        val bodyBuilder = BytesRequestBody.TextBodyBuilder()
        val body = JsonObject()
        body.addProperty("method", method)
        // Only plain spaces are stripped, so "123 456" is sent as "123456"; tabs and other
        // whitespace stay.
        body.addProperty("code", Pattern.compile(" ").matcher(code!!).replaceAll(""))
        bodyBuilder.setText(body)

        requestBuilder
            .apply {
                header("Accept", "application/json;version=2")
                post(bodyBuilder.build())
                url(requestUrl)
            }

        return null
    }

    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        return withCallbacks(onResponseConsumer, onErrorConsumer)
    }

    fun withCallbacks(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): TwoFactorAuthRequest {
        super.enqueue(ResponseHandler(onErrorConsumer, onResponseConsumer, 7), onErrorConsumer)

        return this
    }
}
