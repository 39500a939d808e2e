/*
 * Fetches the notice text for a card country and send currency with an authorized GET. A 200 reply
 * is parsed into a CurrencyResponse whose currency field carries the notice, and any other outcome
 * becomes a bare ApiError.
 */
package app.externalcard

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class NoticeRequest(
    private val countryCode: String?,
    private val sentCurrency: String?
) : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)

        val urlBuilder = "${authorizationToken}member_api/out/external_card/notice".toHttpUrlOrNull()?.newBuilder()
            ?: return ApiError()

        // Both filters are optional. A null one is left out of the query, but an empty string is
        // still sent, as "card_country_code=" for example.
        countryCode?.let { urlBuilder.addQueryParameter("card_country_code", it.trim().replace(" ", "")) }
        sentCurrency?.let { urlBuilder.addQueryParameter("sent_currency", it.trim().replace(" ", "")) }

        requestBuilder.url(urlBuilder.build())
        requestBuilder.addHeader("Accept", "application/json;version=1")
        requestBuilder.get()

        return null
    }

    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(Callback { response ->
            if (response != null && response.status == 200) {
                onResponseConsumer.accept(CurrencyResponse.of(response))
            } else {
                onErrorConsumer.accept(ApiError())
            }
        }, onErrorConsumer)
        return this
    }
}
