/*
 * Asks which currencies can be sent to a given card with an authorized GET. The card is identified
 * either by a card_data_guid or by its number. The reply is not parsed here; it goes to
 * ResponseDispatcher along with both callbacks and this request.
 */
package app.externalcard

import app.account.list.ResponseDispatcher
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class SentCurrenciesRequest(
    @JvmField
    val accountId: String?,
    private val countryCode: String,
    private val cardNumber: String?,
    private val cardDataGuid: String?
) : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)

        if (countryCode.isEmpty()) return ApiError()
        // At least one card identifier must be non-empty. When both are given, the guid wins and
        // the number is not sent.
        if (cardNumber.isNullOrEmpty() && cardDataGuid.isNullOrEmpty()) return ApiError()

        val urlBuilder = "${authorizationToken}member_api/out/external_card/sent_currencies".toHttpUrlOrNull()?.newBuilder()
            ?: return ApiError()

        urlBuilder.addQueryParameter("card_country_code", countryCode.trim().replace(" ", ""))
        if (!cardDataGuid.isNullOrEmpty()) {
            // The guid is sent as given, without the trimming and space removal applied to the
            // other values.
            urlBuilder.addQueryParameter("card_data_guid", cardDataGuid)
        } else if (cardNumber != null) {
            urlBuilder.addQueryParameter("card_number", cardNumber.trim().replace(" ", ""))
        }

        requestBuilder.url(urlBuilder.build())
        requestBuilder.addHeader("Accept", "application/json;version=1")
        requestBuilder.get()

        return null
    }

    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        super.enqueue(ResponseDispatcher(onResponseConsumer, this, onErrorConsumer), onErrorConsumer)
        return this
    }
}
