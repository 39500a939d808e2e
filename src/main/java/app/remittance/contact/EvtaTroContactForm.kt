/*
 * Builds an authorized POST that submits a cash-pickup contact form as a JSON body, and declares
 * the types its responses are read into. The request class takes the form values at construction.
 * decorateRequest later turns them into the URL, headers and body, or returns an ApiError when the
 * country code is missing or the URL does not parse. enqueue2 and setTypedCallbacks both wrap the
 * caller's handlers in a ResponseDispatcher and pass them to the inherited enqueue2.
 * ResponseSuccess pairs a form with its request id, and the four @Serializable classes describe
 * the success and error JSON shapes.
 */
package app.remittance.contact

import app.callback.Callback as Consumer
import app.account.list.ResponseDispatcher
import com.google.gson.JsonObject
import app.remittance.RemittanceField
import app.remittance.EvtaTroContactForm as RemittanceForm
import app.body.BytesRequestBody
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import prinedor.ContactField
import api.errors.ApiError
import api.errors.DefaultRequestState
import api.errors.RequestState as Response
import api.errors.AuthorizedRequest as TypedRequest

/**
 * All values are fixed at construction except requestId, which is a var and is read only when
 * decorateRequest builds the body, so a change made before that call reaches the request.
 */
class CashRemittanceContactFormRequest : TypedRequest {

    val countryCode : String?
    val key : String?
    val accountId: String?
    val extraFields : List<RemittanceField>
    val comment: String?
    val amount: String?
    val sentAmount: String?
    var requestId: String?

    constructor(
        countryCode : String?,
        key : String?,
        accountId: String?,
        extraFields : List<RemittanceField>,
        comment : String?,
        amount: String?,
        sendCurrency: String?,
        requestID: String?
    ) : super() {
        this.countryCode = countryCode
        this.key = key
        this.accountId = accountId
        this.extraFields = extraFields
        this.comment = comment
        this.amount = amount
        // The sendCurrency argument is stored as sentAmount and is sent under the sent_amount key.
        this.sentAmount = sendCurrency
        this.requestId = requestID
    }

    /**
     * Sets the URL, Accept header and POST body on the builder and returns null on success; both
     * failure checks run before any builder call, so when an ApiError is returned nothing has been
     * set.
     */
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val contactCountry = countryCode

        // A null or empty country code fails at once, before the URL or body is built.
        if (contactCountry.isNullOrEmpty()) {
            return ApiError()
        }

        // The URL string is the inherited authorizationToken with the form path appended;
        // toHttpUrlOrNull gives null for a string that is not an absolute http or https URL, and
        // that also returns an ApiError.
        val urlString  = this.authorizationToken + "member_api/out/cash_pickups/form"

        val url = urlString.toHttpUrlOrNull() ?: run {
            return ApiError()
        }

        val body = BytesRequestBody.TextBodyBuilder().also {

            // build first parameter json object
            val json = JsonObject()

            if(!countryCode.isNullOrEmpty()) {
                json.addProperty("country_code", countryCode.replace(" ", ""))
            }

            // When key is present, its value becomes the name of a nested object holding the form
            // data; with key "k1", accountId "7" and amount "10" the body is
            // {"country_code":…,"k1":{"account_id":"7","amount":"10"}}. With key null or empty,
            // accountId, the extra fields, the comment and both amounts are all left out.
            if (!key.isNullOrEmpty()) {

                val json2 = key.let { key: String ->
                    val json2 = JsonObject()

                    if (!accountId.isNullOrEmpty()) {
                        json2.addProperty("account_id", accountId)
                    }

                    // add the extra fields if there's any
                    for (field in extraFields)
                        // Extra fields are written in list order. Gson's JsonObject replaces a
                        // member of the same name, so a later field with a repeated key wins, and
                        // a field named comment, amount or sent_amount is overwritten below when
                        // that value is present.
                        json2.addProperty(field.key, field.value)

                    // add the comment field if not blank
                    if (!comment.isNullOrBlank()) {
                        // Comment, amount and sent amount use isNullOrBlank, so a value of only
                        // spaces such as "  " is dropped, while key and accountId use
                        // isNullOrEmpty and keep such a value.
                        json2.addProperty("comment", comment)
                    }

                    // add the amount field if not blank
                    if (!amount.isNullOrBlank()) {
                        json2.addProperty("amount", amount)
                    }

                    // add the sent amount field if not blank
                    if (!sentAmount.isNullOrBlank()) {
                        json2.addProperty("sent_amount", sentAmount)
                    }

                    json2

                }

                json.add(key, json2) // add the parameter object to the json body
            }

            // Read into a local so the nullable var can be smart-cast to String after the check.
            val currentRequestId = requestId
            if (!currentRequestId.isNullOrBlank()) {
                json.addProperty("request_id", currentRequestId)
            }

            // setText receives the whole object, including the nested key object if one was added.
            it.setText(json)

        }.build()


        requestBuilder.url(url)
        // Asks for JSON with a version=1 parameter on the media type.
        requestBuilder.header("Accept", "application/json;version=1")

        requestBuilder.post(body)

        return null
    }

    /**
     * Wraps both handlers in a ResponseDispatcher, passes onErrorConsumer again as the separate
     * error handler, then returns this so calls can be chained.
     */
    override fun enqueue2(onResponseConsumer: Consumer<Response>, onErrorConsumer: Consumer<ApiError>): TypedRequest {
        // calls the super with typed success handler.
        super<TypedRequest>.enqueue2(
            ResponseDispatcher(this, onResponseConsumer, onErrorConsumer),
            onErrorConsumer = onErrorConsumer)

        return this
    }

    /**
     * set the success and error handlers of type [Response] and [ApiError]
     *
     * @param onResponseConsumer the [Response] handler
     * @param onErrorConsumer the [ApiError] error handler
     *
     * @return this request
     */
    fun setTypedCallbacks(onResponseConsumer: Consumer<Response>, onErrorConsumer: Consumer<ApiError>): CashRemittanceContactFormRequest {
        // calls the super with typed success handler.
        super<TypedRequest>.enqueue2(
            ResponseDispatcher(this, onResponseConsumer, onErrorConsumer),
            onErrorConsumer = onErrorConsumer)

        // This is the same call as enqueue2, but the result is typed as
        // CashRemittanceContactFormRequest, so callers keep its own members without a cast.
        return this
    }

    /**
     * Equality, hash and text form are written by hand, and all of them use only form and
     * requestID.
     */
    class ResponseSuccess(

        val form: RemittanceForm,

        val requestID: String?) : DefaultRequestState() {

        /**
         * Uses the 31-multiplier combination; a null requestID adds 0, so the hash is then 31
         * times the form's hash.
         */
        override fun hashCode(): Int {
            var result = form.hashCode()
            result = 31 * result + (requestID?.hashCode() ?: 0)
            return result
        }

        /**
         * Two instances are equal when form and requestID are both equal, nulls included; any
         * other type, even another DefaultRequestState, is unequal.
         */
        override fun equals(other: Any?): Boolean {

             return when {
                this === other -> true
                other !is ResponseSuccess ->  false
                 // value comparison
                form !=         other.form         -> false
                requestID !=    other.requestID    -> false
                else -> true
            }

         }

        override fun toString(): String {
            return "ResponseSuccess(" +
                    "form=$form, " +
                    "requestID=$requestID" +
                    ")"
        }

    }

    /**
     * Decoded success body. key, sent_currency and fields have no default and must appear in the
     * JSON, sent_currency even though it may be null. When absent, account_ids becomes an empty
     * list, complete becomes false, and amount_min and request_id become null.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactForm.ResultSuccess")
    class ResultSuccess(
        @JvmField
        val key: String,
        @SerialName("account_ids")
        @JvmField
        val accountIds: List<String> = listOf(),
        @SerialName("sent_currency")
        @JvmField
        val sentCurrency: String?,
        @JvmField
        val complete: Boolean? = false,
        @JvmField
        val fields: List<ContactField>,
        @SerialName("amount_min")
        @JvmField
        val amountMin: String? = null,
        @SerialName("request_id")
        @JvmField
        val requestId: String? = null
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultSuccessSerializer : KSerializer<ResultSuccess> by serializer()
    }

    /**
     * Error shape with an error string and an error_messages list, both required.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactForm.ResultError1")
    data class ResultError1 constructor(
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
     * Error shape with only the required error string.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactForm.ResultError2")
    data class ResultError2(
        @JvmField
        val error: String,
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultError2Serializer : KSerializer<ResultError2> by serializer()
    }

    /**
     * Error shape whose messages come under the JSON key errors.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactForm.ResultError3")
    data class ResultError3(
        @SerialName("errors")
        @JvmField
        val errorList: List<String>,
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultError3Serializer : KSerializer<ResultError3> by serializer()
    }


}
