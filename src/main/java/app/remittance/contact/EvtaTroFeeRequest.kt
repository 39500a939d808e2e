/*
 * Builds and sends an authorized POST that asks for the fee of a cash pickup transfer, and
 * declares the shapes its reply may decode into. decorateRequest fills in the request builder: it
 * checks the inputs and returns an ApiError to stop the call, or null after setting the URL, a
 * versioned Accept header and a JSON body built from the constructor values. submit, which
 * enqueue2 forwards to, passes the request to the parent class with a ResponseDispatcher that
 * wraps this request and both callbacks. The serializable Result classes and their named
 * serializers describe the success and error bodies, while ResponseSuccess is a state type holding
 * typed money values.
 */
package app.remittance.contact

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.DefaultRequestState
import api.errors.RequestState
import app.body.BytesRequestBody
import app.callback.Callback
import com.google.gson.JsonObject
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import app.account.list.ResponseDispatcher
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import app.money.ExchangeRate
import app.money.Money
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import app.remittance.RemittanceField

/**
 * Every field except extraParams is nullable; decorateRequest, not the types, decides which ones
 * may be missing.
 */
public class EvtaTroFeeRequest(
    private val countryCode: String?,
    private val targetKey: String?,
    private val accountId: String?,
    private val extraParams: List<RemittanceField>,
    private val comment: String?,
    private val amount: String?,
    private val sentAmount: String?,
    private var requestId: String?,
) : AuthorizedRequest() {

    /**
     * A non-null ApiError is returned before anything is written to the builder, so a refused
     * request leaves it untouched.
     */
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // A missing or empty country code is refused before the amounts are looked at.
        if (countryCode.isNullOrEmpty()) {
            return ApiError()
        }

        // Exactly one of amount and sentAmount has to be given
        if (amount.isNullOrEmpty()) {
            if (sentAmount.isNullOrEmpty()) {
                return ApiError()
            }

        }

        // Together with the check above: amount "10" with sentAmount null passes, both null fails,
        // and both "10" fails.
        if (!amount.isNullOrEmpty()) {
            if (!sentAmount.isNullOrEmpty()) {
                return ApiError()
            }
        }

        // A string that OkHttp cannot parse into an HttpUrl ends the call with an ApiError instead
        // of throwing.
        val url = (authorizationToken + "member_api/out/cash_pickups/fee")
            .toHttpUrlOrNull() ?: return ApiError()
        val requestBody = BytesRequestBody.TextBodyBuilder().run {
            val body = JsonObject().apply {
                if (countryCode.isNullOrEmpty().not()) {
                    // Spaces are stripped, so "G B" is sent as "GB"; the null check on the line
                    // above makes the !! hold.
                    addProperty("country_code", countryCode!!.replace(" ", ""))
                }
                // The account details are nested under a key the caller chooses; with an empty
                // targetKey the nested object, including both amounts, is left out of the body.
                if (targetKey.isNullOrEmpty().not()) {
                    val accountJsonObj = JsonObject().apply {
                        if (accountId.isNullOrEmpty().not()) {
                            addProperty("account_id", accountId!!)
                        }
                        // Gson's addProperty replaces an earlier value under the same key, so an
                        // extra field named account_id overrides the id, and comment, amount or
                        // sent_amount written after the loop override extras with those names.
                        for (field in extraParams) {
                            addProperty(field.key, field.value)
                        }
                        if (comment.isNullOrBlank().not()) {
                            addProperty("comment", comment!!)
                        }
                        if (amount.isNullOrBlank().not()) {
                            addProperty("amount", amount!!)
                        }
                        if (sentAmount.isNullOrBlank().not()) {
                            addProperty("sent_amount", sentAmount!!)
                        }
                    }
                    add(targetKey!!, accountJsonObj)
                }
                // request_id sits at the top level beside country_code, not inside the nested
                // object.
                if (requestId.isNullOrBlank().not()) {
                    addProperty("request_id", requestId!!)
                }
            }
            setText(body)
            build()
        }
        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=1")
        requestBuilder.post(requestBody)
        return null
    }

    /**
     * Forwarding to submit keeps both entry points on the same dispatch path.
     */
    public override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): AuthorizedRequest = submit(onResponseConsumer, onErrorConsumer)

    public fun submit(
        onResponse: Callback<RequestState>,
        onError: Callback<ApiError>,
    ): EvtaTroFeeRequest {
        // The super qualifier is needed: an unqualified enqueue2 would reach the override above
        // and loop back into submit.
        super.enqueue2(
            onResponseConsumer = ResponseDispatcher(
                this@EvtaTroFeeRequest, onResponse, onError
            ),
            onErrorConsumer = onError,
        )
        // Returning this gives callers the concrete type rather than AuthorizedRequest.
        return this
    }

    /**
     * Success state carrying the quote as Money and ExchangeRate values; every field is nullable,
     * so consumers must handle any of them missing.
     */
    public data class ResponseSuccess(
        val amountFrom: Money?,
        val amountTo: Money?,
        val fee: Money?,
        val total: Money?,
        val rate: ExchangeRate?,
        val rateNoticeTitle: String?,
        val rateNoticeDescription: String?,
        val requestID: String?,
    ) : DefaultRequestState()

    /**
     * title must be a non-null string, while desc accepts null.
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactFee.RateNotice")
    internal class RateNotice(
        val title: String,
        val desc: String?,
    )

    /**
     * Every property defaults to null, so a success body that lacks any of these keys still
     * decodes, with that value left null.
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactFee.ResultSuccess")
    internal class ResultSuccess(
        @JvmField
        val amount: CurrencyAmountHttp? = null,
        @JvmField
        val sentAmount: CurrencyAmountHttp? = null,
        @JvmField
        val fee: CurrencyAmountHttp? = null,
        @JvmField
        val total: CurrencyAmountHttp? = null,
        @JvmField
        val rate: CurrencyRateHttp? = null,
        val rateNotice: RateNotice? = null,
        @Suppress("PropertyName")
        @JvmField
        val request_id: String? = null,
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultSuccessSerializer : KSerializer<ResultSuccess> by serializer()
    }

    /**
     * Both keys are required; the JSON array error_messages is read into errorList.
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactFee.ResultError1")
    internal data class ResultError1(
        val error: String,
        @SerialName("error_messages")
        @JvmField
        val errorList: List<String>,
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultError1Serializer : KSerializer<ResultError1> by serializer()
    }

    /**
     * Decodes bodies that carry only an error string.
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactFee.ResultError2")
    internal data class ResultError2(
        @JvmField
        val error: String,
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultError2Serializer : KSerializer<ResultError2> by serializer()
    }

    /**
     * Reads the JSON array errors into errorList; no error string is expected here.
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactFee.ResultError3")
    internal data class ResultError3(
        @SerialName("errors")
        @JvmField
        val errorList: List<String>,
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultError3Serializer : KSerializer<ResultError3> by serializer()
    }
}
