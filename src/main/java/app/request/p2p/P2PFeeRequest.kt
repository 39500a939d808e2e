/*
 * Prepares the fee lookup for a peer-to-peer transfer. decorateRequest checks that the amount
 * (read from the inherited currency field), receiver and senderAccountId are non-empty. It then
 * adds them as query parameters to the member_api/p2ps/fee URL and passes the builder, URL and
 * Accept header to ConfigApplier. Any failed check or unparsable URL returns an empty ApiError,
 * and success returns null.
 */
package app.request.p2p

import aboutme.request.ConfigApplier
import aboutme.request.NullSafeConcat
import api.errors.ApiError
import app.exchange.ExchangeRequest
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrl

class P2PFeeRequest : ExchangeRequest() {

    var receiver: String? = null
    var senderAccountId: String? = null

    override fun getFormat(): Int = 3

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // Commas become dots, so "1,50" is sent as "1.50".
        val cleanAmount = currency?.replace("", "")?.replace(",", ".")
        if (cleanAmount.isNullOrEmpty()) {
            return ApiError()
        }

        if (receiver.isNullOrEmpty()) {
            return ApiError()
        }

        if (senderAccountId.isNullOrEmpty()) {
            return ApiError()
        }

        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/p2ps/fee", "\$this\$toHttpUrlOrNull")
        val parsedUrl = try {
            urlString.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }

        // A null parsedUrl skips the builder block and reaches the ApiError return.
        val url = parsedUrl
            ?.run {
                newBuilder().apply {
                    addQueryParameter("amount", cleanAmount)
                    addQueryParameter("receiver", receiver)
                    addQueryParameter("sender_account_id", senderAccountId)
                }.build()
            }
            ?: return ApiError()

        ConfigApplier.applyConfig(requestBuilder, url, "Accept", "application/json;version=3")

        return null
    }
}
