/*
 * Builds an authorized fee request for a cash-pickup transfer and defines the shapes its reply can
 * take. decorateRequest sets the URL and Accept header on a builder from AuthorizedRequest, and
 * enqueue or withCallbacks wraps the caller's callbacks in a ResponseHandler before the base
 * enqueue. The @Serializable classes model one success JSON and three error JSON shapes.
 * ResponseSuccess and ResponseError are RequestState and ApiError subtypes that match the callback
 * types.
 */
package app.remittance.api

import android.os.Parcel
import android.os.Parcelable
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.p2p.ResponseHandler
import app.callback.Callback
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.HttpUrl
import okhttp3.Request

class EvtaTroFeeRequest(val accountID: String, val amount: String, val currencyTo: String) : AuthorizedRequest() {

    /**
     * Returns null when the builder is ready, or a plain ApiError when the URL string will not
     * parse.
     */
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // HttpUrl.run brings toHttpUrlOrNull into scope; the value of authorizationToken is placed
        // in front of the path as it stands.
        val url = HttpUrl.run {
            "${authorizationToken}member_api/out/privat_bank/transactions/fee".toHttpUrlOrNull()?.newBuilder()?.apply {
                // Spaces are stripped from each caller value, so an amount of "1 000" is sent as
                // "1000".
                addQueryParameter("account_id", accountID.replace(" ", ""))
                addQueryParameter("amount", amount.replace(" ", ""))
                addQueryParameter("sent_currency", currencyTo.replace(" ", ""))
                addQueryParameter("type", "cash_pickup")
            }?.build()
        } ?: return ApiError()
        requestBuilder.url(url)
        // Asks for version 1 of the JSON reply.
        requestBuilder.header("Accept", "application/json;version=1")
        return null
    }

    /**
     * Both callbacks go into the ResponseHandler, and the error callback is also passed to the
     * base enqueue.
     */
    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(ResponseHandler(onResponseConsumer, onErrorConsumer, 12), onErrorConsumer)
        return this
    }

    /**
     * Does the same as enqueue but returns EvtaTroFeeRequest, so callers keep the concrete type.
     */
    fun withCallbacks(onResponse: Callback<RequestState>, onError: Callback<ApiError>): EvtaTroFeeRequest {
        super.enqueue(ResponseHandler(onResponse, onError, 12), onError)
        return this
    }

    /**
     * The JSON key "amount" fills amountFrom and "sentAmount" fills amountTo; rate may be absent
     * or null.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.privatBank.HttpRequestTransferOutgoingEvtaTroViaPrivatBankFee.ResultSuccess")
    data class ResultSuccess(
        @SerialName("amount") val amountFrom: ResultSuccessArgument,
        @SerialName("sentAmount") val amountTo: ResultSuccessArgument,
        val fee: ResultSuccessArgument,
        val total: ResultSuccessArgument,
        val rate: String?
    )

    /**
     * Each amount arrives as a value string paired with its currency code.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.privatBank.HttpRequestTransferOutgoingEvtaTroViaPrivatBankFee.ResultSuccessArgument")
    data class ResultSuccessArgument(val value: String, val currency: String)

    /**
     * Flat form of the success data, with each amount split into value and currency fields.
     */
    data class ResponseSuccess(val amountFromValue: String, val amountFromCurrency: String, val amountToValue: String, val amountToCurrency: String, val feeValue: String, val feeCurrency: String, val totalValue: String, val totalCurrency: String, val rate: String?) : RequestState()

    /**
     * Only the error string is written to a Parcel, and CREATOR reads it back in the same order.
     */
    data class ResponseError(val error: String) : ApiError() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(error)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ResponseError> = object : Parcelable.Creator<ResponseError> {
                // The cast requires the parcel to hold a non-null string.
                override fun createFromParcel(source: Parcel): ResponseError = ResponseError(source.readString() as String)

                override fun newArray(size: kotlin.Int): Array<ResponseError?> = Array(size) { null }
            }
        }
    }

    /**
     * One error shape carries a list under "error_messages", the next one string under
     * "error_description", and the third only "error".
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.privatBank.HttpRequestTransferOutgoingEvtaTroViaPrivatBankFee.ResultError")
    data class ResultError(val error: String, @SerialName("error_messages") val errorDescription: List<String>)

    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.privatBank.HttpRequestTransferOutgoingEvtaTroViaPrivatBankFee.ResultError2")
    data class ResultError2(val error: String, @SerialName("error_description") val errorDescription: String)

    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.privatBank.HttpRequestTransferOutgoingEvtaTroViaPrivatBankFee.ResultError3")
    data class ResultError3(val error: String)
}
