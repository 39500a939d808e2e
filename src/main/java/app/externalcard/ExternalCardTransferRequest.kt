/*
 * Builds the authorized POST that submits a transfer to an external card. decorateRequest checks
 * the required fields, normalizes each value and wraps the result as JSON under
 * external_card_transaction. enqueue passes any non-null reply on unchanged, whatever its status,
 * so the response callback must check the status itself.
 */
package app.externalcard

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ExternalCardTransferRequest(
    private var accountId: String,
    private var amount: String,
    private var sentAmount: String?,
    private var sentCurrency: String?,
    private var cardCountryCode: String?,
    private var cardHolder: String,
    private var cardNumber: String,
    private var comment: String,
    private var templateId: String?
) : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)

        // These five must be non-empty or no request is built; the check runs before trimming, so
        // a value of only spaces still passes.
        if (accountId.isEmpty()) return ApiError()
        if (amount.isEmpty()) return ApiError()
        if (cardHolder.isEmpty()) return ApiError()
        if (cardNumber.isEmpty()) return ApiError()
        if (comment.isEmpty()) return ApiError()

        val url = "${authorizationToken}member_api/out/external_card".toHttpUrlOrNull()
            ?: return ApiError()

        val transferJson = JsonObject().apply {
            // All spaces are stripped, so "12 34" is sent as "1234".
            addProperty("account_id", accountId.trim().replace(" ", ""))
            // A single pass over double spaces, so "A   B" with three spaces becomes "A  B", not
            // "A B".
            addProperty("card_name", cardHolder.trim().replace("  ", " "))
            addProperty("comment", comment.trim())
            // Spaces go and a comma becomes a decimal point, so "1 250,50" is sent as "1250.50".
            addProperty("amount", amount.trim().replace(" ", "").replace(",", "."))

            // A saved template is sent instead of the card number
            templateId?.takeIf { it.isNotEmpty() }?.also {
                // also yields the non-null template id, so the elvis branch that adds card_number
                // runs only when templateId is null or empty.
                addProperty("template_id", it.trim().replace(" ", ""))
            } ?: if (cardNumber.isNotEmpty()) addProperty(
                "card_number", cardNumber.trim().replace(" ", "")
            ) else null

            // Optional fields are added only when non-empty, so the server sees no key rather than
            // an empty string.
            cardCountryCode?.takeIf { it.isNotEmpty() }?.also {
                addProperty("card_country_code", it.trim().replace(" ", ""))
            }

            sentAmount?.takeIf { it.isNotEmpty() }?.also {
                addProperty("sent_amount", it.trim().replace(" ", ""))
            }

            sentCurrency?.takeIf { it.isNotEmpty() }?.also {
                addProperty("sent_currency", it.trim().replace(" ", ""))
            }
        }

        val dataJson = JsonObject().apply {
            add("external_card_transaction", transferJson)
        }

        val body = dataJson.toString().toRequestBody("application/json".toMediaTypeOrNull())

        requestBuilder.url(url)
        requestBuilder.addHeader("Accept", "application/json;version=2")
        requestBuilder.post(body)

        return null
    }

    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(Callback { response ->
            if (response != null) {
                onResponseConsumer.accept(response)
            } else {
                // A null reply becomes a bare ApiError with no details.
                onErrorConsumer.accept(ApiError())
            }
        }, onErrorConsumer)
        return this
    }
}
