/*
 * Asks the server for the fee and exchange figures of an external card transfer with an authorized
 * GET, and turns a 200 reply into PaymentDetails. decorateRequest puts the account, card country
 * and send currency into the query, plus amount and sentAmount when they are non-empty. enqueue
 * parses only status 200 and reports any other reply, or none, as a bare ApiError.
 */
package app.externalcard

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import app.exchange.PaymentDetails
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class FeeRequest(
    private val accountId: String,
    private val countryCode: String,
    private val currencyToSend: String,
    private val amount: String?,
    private val sentAmount: String?
) : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)

        // The builder may be null here; the query steps below pass over it through ?., and the
        // build at the end turns a null builder into an ApiError.
        val urlBuilder = "${authorizationToken}member_api/out/external_card/fee".toHttpUrlOrNull()?.newBuilder()

        // Only empty values are refused, not blank ones, and these checks fail before the URL
        // matters.
        if (accountId.isEmpty()) return ApiError()
        if (countryCode.isEmpty()) return ApiError()
        if (currencyToSend.isEmpty()) return ApiError()

        urlBuilder?.addQueryParameter("account_id", accountId.trim().replace(" ", ""))
        urlBuilder?.addQueryParameter("card_country_code", countryCode.trim().replace(" ", ""))
        urlBuilder?.addQueryParameter("sent_currency", currencyToSend.trim().replace(" ", ""))

        // Each amount is added only when non-empty. Spaces are stripped but commas are kept,
        // unlike in the transfer body, so "1 000,5" goes out as "1000,5".
        amount?.takeIf { it.isNotEmpty() }?.let { urlBuilder?.addQueryParameter("amount", it.trim().replace(" ", "")) }
        sentAmount?.takeIf { it.isNotEmpty() }?.let { urlBuilder?.addQueryParameter("sent_amount", it.trim().replace(" ", "")) }

        val url = urlBuilder?.build() ?: return ApiError()

        requestBuilder.url(url)
        requestBuilder.addHeader("Accept", "application/json;version=4")
        requestBuilder.get()

        return null
    }

    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(Callback { response ->
            if (response != null && response.status == 200) {
                onResponseConsumer.accept(paymentDetailsOf(response))
            } else {
                onErrorConsumer.accept(ApiError())
            }
        }, onErrorConsumer)
        return this
    }

    companion object {
        /** The fee reply: amounts as {"value", "currency"} objects (fromAmount to debit, toAmount to send), rate as text. */
        @JvmStatic
        fun paymentDetailsOf(reply: RequestState): PaymentDetails {
            // The body is read once; a null body or JSON that is not an object throws.
            val json = JsonParser.parseString(reply.body!!.string()).asJsonObject
            return PaymentDetails().apply {
                // For each amount object, first goes to the value field and second to its
                // currency.
                PaymentDetails.AmountParser.parseAmount(json.get("fromAmount")).let { fromAmount = it.first; fromCurrency = it.second }
                PaymentDetails.AmountParser.parseAmount(json.get("toAmount")).let { toAmount = it.first; toCurrency = it.second }
                PaymentDetails.AmountParser.parseAmount(json.get("fee")).let { feeAmount = it.first; feeCurrency = it.second }
                PaymentDetails.AmountParser.parseAmount(json.get("total")).let { totalAmount = it.first; totalCurrency = it.second }
                // rate is kept only as a JSON primitive; a missing key, JSON null, object or array
                // leaves it null.
                rate = json.get("rate")?.takeIf { it.isJsonPrimitive }?.asString
            }
        }
    }
}
