/*
 * Posts a card load. decorateRequest checks the card id, account id and amount set on the
 * instance. It then builds a POST to the card's load path with a JSON body. enqueue2 passes the
 * callbacks through HandlerFactory.create and hands the result to the base enqueue2.
 */
package app.card.load

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.body.BytesRequestBody
import com.google.gson.JsonObject
import app.callback.Callback
import aboutme.request.PairFactory as HandlerFactory
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class CardLoadRequest : AuthorizedRequest() {
    
    /**
     * -1 marks an id as unset. decorateRequest refuses to build while cardId or accountId still
     * holds it.
     */
    var accountId: Long = -1L
    var cardId: Long = -1L
    var amount: String? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        if (cardId == -1L || accountId == -1L) {
            return ApiError()
        }

        // Normalized as in the fee lookup: "12,5" becomes "12.5". A null or blank amount is
        // rejected below.
        val cleanedAmount = amount
            ?.filterNot { it.isWhitespace() }
            ?.replace(",", ".")

        if (cleanedAmount.isNullOrEmpty()) {
            return ApiError()
        }

        val endpoint = authorizationToken + "member_api/cards/" + cardId + "/load"
        val targetRegex = endpoint.toHttpUrlOrNull() ?: return ApiError()

        val payloadBuilder = BytesRequestBody.TextBodyBuilder()
        val descriptionMap = JsonObject()
        // The body becomes {"account_id": number, "amount": "text"}, so the amount is sent as the
        // cleaned string, not as a number.
        descriptionMap.addProperty("account_id", accountId)
        descriptionMap.addProperty("amount", cleanedAmount)
        payloadBuilder.setText(descriptionMap)
        val payload = payloadBuilder.build()

        requestBuilder.url(targetRegex)
        requestBuilder.header("Accept", "application/json;version=2")
        requestBuilder.post(payload)

        return null
    }

    override fun enqueue2(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        // The object built by create is passed as the response callback, while onErrorConsumer is
        // also passed on unwrapped.
        super.enqueue2(
            HandlerFactory.create(onResponseConsumer, "onResponseConsumer", onErrorConsumer, "onErrorConsumer", onResponseConsumer, onErrorConsumer, 14),
            onErrorConsumer
        )
        return this
    }
}
