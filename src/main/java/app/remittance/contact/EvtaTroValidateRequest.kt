/*
 * Builds a POST that validates a cash-pickup transfer to a contact, and turns the server's
 * validation reply into a ResponseValidation state. decorateRequest checks the inputs, builds a
 * Gson JSON body and sets the URL, the versioned Accept header and the body on the builder.
 * enqueue2 routes replies through a ResponseDispatcher that holds this request. The nested
 * serializable classes describe the reply shapes, and each exposes its generated serializer.
 * toValidation turns a decoded ResultValidation into the state handed back to callers.
 */
package app.remittance.contact

import app.callback.Callback
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.DefaultRequestState
import api.errors.RequestState
import app.account.list.ResponseDispatcher
import app.body.BytesRequestBody
import com.google.gson.JsonObject as JsonObject2
import app.remittance.RemittanceField
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class EvtaTroValidateRequest(
    private val countryCode: String?,
    private val contactKey: String?,
    private val accountId: String?,
    private val extraFields: List<RemittanceField>,
    private val comment: String?,
    private val amount: String?,
    private val sentAmount: String?,
    private var requestId: String?
) : AuthorizedRequest() {

    override fun decorateRequest(builder: Request.Builder): ApiError? {
        // Either amount is enough: amount null with sentAmount "50" passes, but both null or empty
        // returns an ApiError.
        if (amount.isNullOrEmpty() && sentAmount.isNullOrEmpty()) return ApiError()
        if (countryCode.isNullOrEmpty()) return ApiError()
        if (contactKey.isNullOrEmpty()) return ApiError()

        // The path is appended to authorizationToken with no separator added between them.
        val requestUrl = "${authorizationToken}member_api/out/cash_pickups/validate"
        // If the joined string is not a valid HTTP URL, an ApiError is returned and the builder is
        // left untouched.
        val httpUrl = requestUrl.toHttpUrlOrNull() ?: return ApiError()

        val json = JsonObject2()
        // All spaces are removed, so "U S" is sent as "US".
        if (!countryCode.isNullOrEmpty()) json.addProperty("country_code", countryCode.replace(" ", ""))

        if (!contactKey.isNullOrEmpty()) {
            val contactNode = JsonObject2()
            if (!accountId.isNullOrEmpty()) contactNode.addProperty("account_id", accountId)
            // Extra fields are added after account_id, and Gson's addProperty replaces an existing
            // member, so a field keyed "comment" or "amount" is overwritten by a non-blank
            // argument of that name.
            for (field in extraFields) contactNode.addProperty(field.key, field.value)
            // Blank checks here drop whitespace-only values, such as a comment of "  ".
            if (!comment.isNullOrBlank()) contactNode.addProperty("comment", comment)
            if (!amount.isNullOrBlank()) contactNode.addProperty("amount", amount)
            if (!sentAmount.isNullOrBlank()) contactNode.addProperty("sent_amount", sentAmount)
            // The contact node is stored under the contactKey value itself, so contactKey "bank"
            // yields {"bank": {...}}.
            json.add(contactKey, contactNode)
        }

        if (!requestId.isNullOrBlank()) json.addProperty("request_id", requestId)

        // The Gson object becomes the text of the request body.
        val rb = BytesRequestBody.TextBodyBuilder().setText(json).build()
        builder.url(httpUrl)
        builder.header("Accept", "application/json;version=1")
        builder.post(rb)
        return null
    }

    override fun enqueue2(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): EvtaTroValidateRequest {
        // The dispatcher gets both callbacks and this request, and onErrorConsumer is also passed
        // on directly; returning this lets calls be chained.
        super.enqueue2(ResponseDispatcher(onResponseConsumer, this, onErrorConsumer), onErrorConsumer)
        return this
    }

    /**
     * Both fields default to null, so a reply without errors or request_id still decodes; errors
     * is kept as raw JSON for toValidation.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactValidate.ResultValidation")
    class ResultValidation(
        val errors: JsonObject? = null,
        @SerialName("request_id")
        val requestId: String? = null
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultValidationSerializer : KSerializer<ResultValidation> by serializer()
    }

    /**
     * Reply shape with an error string plus a list under "error_messages".
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactValidate.ResultError1")
    data class ResultError1(
        val error: String,
        @SerialName("error_messages")
        @JvmField
        val errorList: List<String>
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultError1Serializer : KSerializer<ResultError1> by serializer()
    }

    /**
     * Reply shape that carries only an error string.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactValidate.ResultError2")
    data class ResultError2(
        @JvmField
        val error: String
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultError2Serializer : KSerializer<ResultError2> by serializer()
    }

    /**
     * Reply shape whose "errors" key is a plain list of strings.
     */
    @Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.contact.HttpRequestTransferOutgoingEvtaTroViaContactValidate.ResultError3")
    data class ResultError3(
        @SerialName("errors")
        @JvmField
        val errorList: List<String>
    )
    {
        /** The generated serializer, under the name the Java dispatcher reads. */
        object ResultError3Serializer : KSerializer<ResultError3> by serializer()
    }

    /**
     * Equality and hashing compare the errors map and requestID by value.
     */
    class ResponseValidation(
        val errors: Map<String, List<String>>,
        val requestID: String?
    ) : DefaultRequestState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseValidation) return false
            if (errors != other.errors) return false
            if (requestID != other.requestID) return false
            return true
        }

        override fun hashCode(): Int {
            val errorsHash = errors.hashCode()
            // Uses the 31-multiplier pattern, and a null requestID adds 0.
            return 31 * errorsHash + (requestID?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "ResponseValidation(errors=$errors, requestID=$requestID)"
        }
    }

    // Collects the string messages of each error field; fields without any are left out.
    fun ResultValidation.toValidation(): ResponseValidation {
        val map = LinkedHashMap<String, List<String>>()
        // A single primitive becomes a one-item list, an array is used as it is, and an object
        // value yields nothing.
        errors?.forEach { (key, value) ->
            val list: List<JsonElement> = when (value) {
                is JsonPrimitive -> listOf(value)
                is JsonArray -> value
                else -> emptyList()
            }
            // jsonPrimitive throws IllegalArgumentException for objects and arrays, which is
            // caught as null; only string primitives survive, so ["bad", 3, {"x":1}] gives
            // ["bad"].
            val messages = list
                .filter {
                    (try { it.jsonPrimitive } catch (e: IllegalArgumentException) { null })?.isString == true
                }
                .mapNotNull {
                    (try { it.jsonPrimitive } catch (e: IllegalArgumentException) { null })?.contentOrNull
                }
            if (messages.isNotEmpty()) map[key] = messages
        }
        // The request_id from the reply is passed through unchanged, and it may be null.
        return ResponseValidation(map, requestId)
    }
}
