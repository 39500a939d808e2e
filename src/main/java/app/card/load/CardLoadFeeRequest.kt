/*
 * Builds the fee lookup for loading a card. The inherited requestId picks the card in the path.
 * expiresAt, sequence and currency supply the account_id, fallback_account_id and amount query
 * parameters. The Accept header asks for version 3.
 */
package app.card.load

import aboutme.request.ConfigApplier
import api.errors.ApiError
import app.exchange.ExchangeRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class CardLoadFeeRequest : ExchangeRequest() {

    /**
     * Any of the three ids equal to -1 rejects the request. The amount loses its whitespace and
     * commas become dots, so " 1 234,50" becomes "1234.50"; a null or empty result rejects the
     * request.
     */
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val paramAccountId = expiresAt
        // A null expiresAt passes this check; only the value -1 is refused.
        if (paramAccountId != null && paramAccountId == -1L) {
            return ApiError()
        }
        
        val paramFallbackId = sequence
        if (paramFallbackId != null && paramFallbackId == -1L) {
            return ApiError()
        }
        
        if (requestId == -1L) {
            return ApiError()
        }

        val cleanedAmount = this.currency
            ?.filterNot { it.isWhitespace() }
            ?.replace(",", ".")

        if (cleanedAmount.isNullOrEmpty()) {
            return ApiError()
        }

        val baseUrl = authorizationToken + "member_api/cards/" + requestId + "/load_fee"
        val httpUrl = baseUrl.toHttpUrlOrNull()
            ?.newBuilder()
            ?.apply {
                addQueryParameter("amount", cleanedAmount)
                addQueryParameter("account_id", paramAccountId.toString())
                addQueryParameter("fallback_account_id", paramFallbackId.toString())
            }
            ?.build()

        // This is null when the concatenated base does not parse, because the query is only added
        // to a parsed URL.
        if (httpUrl == null) {
            return ApiError()
        }

        ConfigApplier.applyConfig(requestBuilder, httpUrl, "Accept", "application/json;version=3")
        return null
    }

    override fun getFormat(): Int {
        return 3
    }
}
