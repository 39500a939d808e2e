/*
 * Builds a fee quote request for an exchange. It reuses the base request's fields: requestId is
 * sent as from_account_id, expiresAt as to_account_id, and the cleaned currency field as amount.
 * All three go as query parameters and no body is attached.
 */
package exchange.request

import api.errors.ApiError
import app.exchange.ExchangeRequest as BaseExchangeRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class FeeRequest : BaseExchangeRequest() {

    override fun getFormat(): Int =
        3

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // -1 marks an unset field; either one unset gives ApiError.
        if (requestId == -1L || expiresAt == -1L) {
            return ApiError()
        }
        // Drop whitespace and use a dot as the decimal separator
        val cleanedAmount = currency?.filterNot { it.isWhitespace() }?.replace(",", ".")
        // This check runs after cleaning, so a whitespace-only value such as "  " also fails.
        if (cleanedAmount.isNullOrEmpty()) {
            return ApiError()
        }
        val url = (authorizationToken + "member_api/exchanges/fee").toHttpUrlOrNull()
        // If the base URL does not parse, requestUrl stays null and ApiError is returned.
        val requestUrl = url?.let {
            it.newBuilder().apply {
                addQueryParameter("amount", cleanedAmount)
                addQueryParameter("from_account_id", requestId.toString())
                addQueryParameter("to_account_id", expiresAt.toString())
            }.build()
        }
        if (requestUrl == null) {
            return ApiError()
        }
        requestBuilder
            .url(requestUrl)
            .header("Accept", "application/json;version=3")
        return null
    }
}
