/*
 * Builds an authorized POST for a cash pickup to a contact. decorateRequest returns an ApiError
 * before touching the builder if any argument or required field is missing. Otherwise it nests the
 * account, fields and amounts under the contactType key in a JSON text body. The three ResultError
 * classes give serializable shapes for error replies, and enqueue passes both callbacks on to the
 * base request.
 */
package app.remittance.contact

import okhttp3.HttpUrl.Companion.toHttpUrl
import app.body.BytesRequestBody
import app.callback.Callback
import api.errors.ApiError
import api.errors.ApiRequest
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.remittance.RemittanceField
import aboutme.request.PairFactory as CallbackWrappers
import com.google.gson.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class EvtaTroViaContactRequest(
    private val countryCode: String?,
    private val contactType: String?,
    private val accountId: String?,
    private val fields: List<RemittanceField>,
    private val comment: String?,
    private val amount: String?,
    private val sentAmount: String?
) : AuthorizedRequest() {
    /**
     * Returns null once the builder holds the URL, header and body; any ApiError return leaves the
     * builder unchanged.
     */
    override fun decorateRequest(requestBuilder: okhttp3.Request.Builder): ApiError? {
        if (countryCode.isNullOrEmpty()) return ApiError()
        if (contactType.isNullOrEmpty()) return ApiError()
        if (accountId.isNullOrEmpty()) return ApiError()
        // A field fails on an empty key, or on a null or empty value when it is required; optional
        // fields may still carry null.
        for (field in fields) if (field.key.isEmpty() || (field.required && field.value.isNullOrEmpty()))
            return ApiError()

        if (comment.isNullOrEmpty()) return ApiError()
        if (amount.isNullOrEmpty()) return ApiError()
        if (sentAmount.isNullOrEmpty()) return ApiError()

        // A malformed prefix makes toHttpUrl throw; the catch turns that into null and the elvis
        // returns an ApiError, so url is non-null below.
        val url = try {
            "${authorizationToken}member_api/out/cash_pickups".toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        } ?: return ApiError()

        val dataBuilder = BytesRequestBody.TextBodyBuilder().apply {
            setText(JsonObject().apply {
                // Spaces are stripped, so "U S" is sent as "US".
                if (!countryCode.isNullOrEmpty()) addProperty("country_code", countryCode.replace(" ", ""))
                if (!contactType.isNullOrEmpty()) add(contactType, JsonObject().apply {
                    if (!accountId.isNullOrEmpty()) addProperty("account_id", accountId)
                    // Gson writes a null value as JSON null, and a key set again later in this
                    // object replaces the earlier value.
                    fields.forEach {
                        addProperty(it.key, it.value)
                    }
                    // These use isNullOrBlank, so a value of only spaces passes the earlier check
                    // yet is left out of the body.
                    if (!comment.isNullOrBlank()) addProperty("comment", comment)
                    if (!amount.isNullOrBlank()) addProperty("amount", amount)
                    if (!sentAmount.isNullOrBlank()) addProperty("sent_amount", sentAmount)
                })
            })
        }

        val requestBody = dataBuilder.build()

        requestBuilder.url(url!!)
        requestBuilder.header(
            "Accept",
            "application/json;version=1"
        )
        requestBuilder.post(requestBody)

        return null
    }

    /**
     * Error reply with an "error" text and an "error_messages" list.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContact.ResultError1")
    data class ResultError1(
        @SerialName("error")
        val error: String,
        @SerialName("error_messages")
        val errorList: List<String>
    )

    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContact.ResultError2")
    data class ResultError2(
        @SerialName("error")
        val error: String
    )

    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContact.ResultError3")
    data class ResultError3(
        @SerialName("errors")
        val errorList: List<String>
    )

    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): ApiRequest {
        super.enqueue(
            CallbackWrappers.create(
                onResponseConsumer, "onResponseConsumer",
                onErrorConsumer, "onErrorConsumer",
                onResponseConsumer, onErrorConsumer, 7
            ),
            onErrorConsumer
        )
        return this
    }
}
