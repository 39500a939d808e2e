/*
 * Builds the authorized request for the card orders list. decorateRequest sets the URL and JSON
 * Accept header, enqueue forwards both callbacks to the base class and returns this request, and
 * executeWithCallbacks wraps the response callback in a ResponseHandler before enqueueing.
 */
package app.cardorders

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class CardOrdersRequest: AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)
        // The URL is authorizationToken with the path appended; if that string does not parse as
        // an HTTP URL, an empty ApiError is returned and no URL is set.
        val url = "${authorizationToken}member_api/cards/orders".toHttpUrlOrNull() ?: return ApiError()
        requestBuilder.url(url).addHeader("Accept", "application/json;version=1")
        return null
    }

    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        super.enqueue(
            Callback { response -> onResponseConsumer.accept(response) },
            onErrorConsumer
        )
        return this
    }

    // The card orders list goes through the response handler that parses it into the repository.
    fun executeWithCallbacks(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): CardOrdersRequest {
        enqueue(ResponseHandler(onResponseConsumer, onErrorConsumer, 13), onErrorConsumer)
        return this
    }
}
