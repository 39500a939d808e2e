/*
 * Builds an authorized POST that asks the member API to exchange an amount between two accounts.
 * The caller sets amount, fromAccountId and toAccountId first, then enqueues the request.
 * decorateRequest checks those fields, builds the URL from authorizationToken, and writes a JSON
 * body. It returns an ApiError when a check fails.
 */
package exchange.request

import app.callback.Callback
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.body.BytesRequestBody
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class ExchangeRequest : AuthorizedRequest() {
    @JvmField
    var amount: String? = null
    @JvmField
    var fromAccountId: Long = -1
    @JvmField
    var toAccountId: Long = -1

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // The ids must differ from the -1 default and amount must be non-empty, or no URL or body
        // is set.
        if (fromAccountId == -1L || toAccountId == -1L || amount.isNullOrEmpty()) {
            return ApiError()
        }
        // If the joined string does not parse as an HTTP URL, an ApiError is returned.
        val url = (authorizationToken + "member_api/exchanges").toHttpUrlOrNull()
        if (url == null) {
            return ApiError()
        }
        // Drop whitespace and use a dot as the decimal separator
        val cleanedAmount = amount?.filterNot { it.isWhitespace() }?.replace(",", ".")
        // The body holds the cleaned amount as a string, so an input of "1 234,50" is sent as
        // "1234.50", plus both ids as numbers.
        val body = BytesRequestBody.TextBodyBuilder()
            .setText(JsonObject().apply {
                addProperty("amount", cleanedAmount)
                addProperty("from_account_id", fromAccountId)
                addProperty("to_account_id", toAccountId)
            }
            )
            .build()
        requestBuilder
            .url(url)
            .header("Accept", "application/json;version=2")
            .post(body)
        // Null tells the caller the builder is ready to send.
        return null
    }

    override fun enqueue2(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        super.enqueue2(onResponseConsumer, onErrorConsumer)
        // Returns this request rather than the result of the base call.
        return this
    }
}
