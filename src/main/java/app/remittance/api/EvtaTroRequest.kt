/*
 * Builds a POST to the cash_pickups endpoint from transfer fields supplied at construction.
 * decorateRequest rejects missing required fields, strips spaces from identifiers and amounts, and
 * nests the fields under local_payment_pb beside a fixed country code. enqueue only forwards to
 * the base class and returns this. The three ResultError classes describe distinct error body
 * shapes: error with error_messages, error alone, and an errors list.
 */
package app.remittance.api

import app.callback.Callback
import api.errors.ApiError
import api.errors.ApiRequest
import api.errors.AuthorizedRequest
import api.errors.RequestState as HttpResponse
import app.body.BytesRequestBody.TextBodyBuilder
import com.google.gson.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

internal class EvtaTroRequest(
    val accountId: String?,
    val amount: String?,
    val sentCurrency: String?,
    val comment: String?,
    val receiverPhone: String?,
    val receiverFirstName: String?,
    val receiverLastName: String?,
): AuthorizedRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // If any of the six required fields is null or empty, an ApiError is returned before the
        // URL is built. comment is the only optional field. The isNullOrEmpty contract also
        // smart-casts these properties to non-null below, which is what allows replace to be
        // called on them.
        if (
            accountId.isNullOrEmpty()
            || amount.isNullOrEmpty()
            || sentCurrency.isNullOrEmpty()
            || receiverPhone.isNullOrEmpty()
            || receiverFirstName.isNullOrEmpty()
            || receiverLastName.isNullOrEmpty()) {

            return ApiError()
        }

        val httpUrl = "${authorizationToken}member_api/out/cash_pickups".toHttpUrlOrNull()
            ?: return ApiError()

        val textBuilder = TextBodyBuilder()
        val jsonObject2 = JsonObject()

        // The body has the shape {"country_code":"UA","local_payment_pb":{...}}, with the country
        // code fixed rather than taken from a field.
        jsonObject2.addProperty("country_code", "UA")

        val localPaymentPb = JsonObject()

        // Every space is removed from the account id, amount, phone and currency, so an amount of
        // "1 500.00" becomes "1500.00". The receiver names keep their spaces.
        localPaymentPb.addProperty("account_id", accountId.replace(" ", ""))
        localPaymentPb.addProperty("amount", amount.replace(" ", ""))
        localPaymentPb.addProperty("receiver_phone", receiverPhone.replace(" ", ""))
        localPaymentPb.addProperty("receiver_first_name", receiverFirstName)
        localPaymentPb.addProperty("receiver_last_name", receiverLastName)
        localPaymentPb.addProperty("sent_currency", sentCurrency.replace(" ", ""))

        // A null or empty comment is left out of the JSON entirely rather than sent as an empty
        // string.
        if (!comment.isNullOrEmpty()) {
            localPaymentPb.addProperty("comment", comment)
        }
        jsonObject2.add("local_payment_pb", localPaymentPb)
        textBuilder.setText(jsonObject2)
        val body = textBuilder.build()

        requestBuilder
            .url(httpUrl)
            .addHeader("Accept", "application/json;version=1")
            .post(body)

        return null
    }

    /**
     * Narrows the base enqueue to the same call and hands back this request.
     */
    override fun enqueue(onResponseConsumer: Callback<HttpResponse>, onErrorConsumer: Callback<ApiError>): ApiRequest {
        super.enqueue(onResponseConsumer, onErrorConsumer)
        return this
    }

    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.privatBank.HttpRequestTransferOutgoingEvtaTroViaPrivatBank.ResultError1")
    data class ResultError1(
        @SerialName(value = "error")
        val error: String,

        @SerialName(value = "error_messages")
        val errorList: List<String>
    )

    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.privatBank.HttpRequestTransferOutgoingEvtaTroViaPrivatBank.ResultError2")
    data class ResultError2(
        @SerialName(value = "error")
        val error: String
    )

    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.privatBank.HttpRequestTransferOutgoingEvtaTroViaPrivatBank.ResultError3")
    data class ResultError3(
        @SerialName(value = "errors")
        val errorList: List<String>
    )
}
