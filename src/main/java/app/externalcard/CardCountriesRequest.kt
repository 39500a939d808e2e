/*
 * Builds the authorized GET for the card_countries list. When a reply arrives, a 200 reply is
 * parsed into a CardListResponse for the caller, and any other status or a null reply reaches the
 * error callback as a bare ApiError.
 */
package app.externalcard

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class CardCountriesRequest : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)

        // The path is appended to authorizationToken. If the result is not a valid HTTP(S) URL, no
        // request is built and an ApiError is returned.
        val url = "${authorizationToken}member_api/out/external_card/card_countries".toHttpUrlOrNull()
            ?: return ApiError()

        requestBuilder.url(url)
        requestBuilder.addHeader("Accept", "application/json;version=1")
        requestBuilder.get()

        return null
    }

    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(Callback { response ->
            if (response != null && response.status == 200) {
                onResponseConsumer.accept(CardListResponse.of(response))
            } else {
                onErrorConsumer.accept(ApiError())
            }
        }, onErrorConsumer)
        return this
    }
}
