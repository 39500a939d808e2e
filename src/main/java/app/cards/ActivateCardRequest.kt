/*
 * Sends an authorized POST that activates the card with the given number, with a JSON body holding
 * card_number. decorateRequest returns an ApiError only when the URL built from authorizationToken
 * and the path fails to parse. Otherwise it fills the builder and returns null. enqueue wraps the
 * caller's callbacks so that only a 200 status reaches onResponseConsumer.
 */
package app.cards

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import api.errors.SwitchResponseHandler
import app.body.BytesRequestBody
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import app.callback.Callback

internal class ActivateCardRequest(private val cardNumber: String) : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)

        val url = "${authorizationToken}member_api/cards/activate".toHttpUrlOrNull() ?: return ApiError()

        val body = BytesRequestBody.TextBodyBuilder()
            .apply {
                setText(
                    JsonObject().apply {
                        addProperty("card_number", cardNumber)
                    }
                )
            }
            .build()

        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=1")
        requestBuilder.post(body)

        return null
    }

    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): AuthorizedRequest {
        super.enqueue(
            Callback<RequestState> { response ->
                if (response.status == 200) {
                    onResponseConsumer.accept(response)
                } else {
                    // Any status other than exactly 200, 201 included, lands here. The body text,
                    // or null when there is no body, goes through a ResponseHandler chain whose
                    // handlers both report to onErrorConsumer.
                    ResponseHandler(onErrorConsumer, SwitchResponseHandler(onErrorConsumer, 1), 2).accept(response.body?.string())
                }
            },
            onErrorConsumer
        )
        return this
    }
}
