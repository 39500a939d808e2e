/*
 * Builds an authorized POST to the Webmoney payout validation endpoint, sending all seven form
 * fields under a "wm" object with a version=1 Accept header. enqueue routes the reply through a
 * ResponseDispatcher that also receives this request. collectStrings is a helper that copies a
 * JSON string array into a caller's list, such as one of those in WebmoneyValidateErrors.
 */
package app.payout.webmoney

import app.payout.asStringOrNull
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.body.BytesRequestBody
import app.account.list.ResponseDispatcher
import app.exchange.QuoteRequest
import app.callback.Callback
import com.google.gson.JsonObject as JsonObject2
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import java.util.Locale

class WebmoneyValidateRequest : QuoteRequest() {
    var accountId: String? = null
    var wmzNumber: String? = null
    var amount: String? = null
    var details: String? = null
    var protectionCode: String? = null
    var protectionDays: String? = null
    var urgent: String? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val url = "${baseUrl}member_api/out/webmoney/validate".toHttpUrlOrNull() ?: return ApiError()

        // Spaces are removed and letters upper-cased with the default locale, so "z 1234 5678"
        // becomes "Z12345678"; a null number stays null.
        val wmz = wmzNumber?.replace(" ", "")?.uppercase(Locale.getDefault())

        val body = BytesRequestBody.TextBodyBuilder()
            .setText(JsonObject2().apply {
                add("wm", JsonObject2().apply {
                    // Null fields are sent as empty strings, so every key is always present in the
                    // body.
                    addProperty("account_id", accountId ?: "")
                    addProperty("wmz", wmz ?: "")
                    addProperty("amount", amount ?: "")
                    addProperty("details", details ?: "")
                    addProperty("protection_code", protectionCode ?: "")
                    addProperty("protection_days", protectionDays ?: "")
                    addProperty("urgent", urgent ?: "")
                })
            }).build()

        requestBuilder
            .url(url)
            .header("Accept", "application/json;version=1")
            .post(body)

        return null
    }

    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        // ResponseDispatcher receives this request as well as both consumers, once the reply is read as
        // {"valid": true} or {"errors": {...}} (ResponseHandler kind 26, as QuoteRequest.enqueueQuote reads it).
        super.enqueue(ResponseHandler(ResponseDispatcher(onResponseConsumer, this, onErrorConsumer), onErrorConsumer, 26), onErrorConsumer)
        return this
    }

    /**
     * Appends and never clears: a missing key leaves the list unchanged, elements for which
     * asStringOrNull gives null are skipped, and repeated calls add duplicates.
     */
    fun collectStrings(
        key: String, json: JsonObject2, list: MutableList<String>
    ) {
        if (json.has(key)) {
            for (element in json.getAsJsonArray(key).asList()) {
                val string = element.asStringOrNull()
                if (string != null) {
                    list.add(string)
                }
            }
        }
    }
}
