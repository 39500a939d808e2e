/*
 * Builds an authorized GET for a top-up fee, reusing the requestId and currency fields inherited
 * from ExchangeRequest. An unparsable base URL gives an ApiError. getFormat is overridden to
 * return 3.
 */
package app.topup.ding

import api.errors.ApiError
import app.exchange.ExchangeRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class TopUpFeeRequest : ExchangeRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)
        
        var url = "${authorizationToken}member_api/out/payments/ding_connect/transactions/fee".toHttpUrlOrNull() ?: return ApiError()
        
        // A requestId of -1 leaves account_id out. With requestId 42 and currency "5.00", the
        // query becomes ?account_id=42&amount=5.00.
        if (requestId != -1L) {
            url = url.newBuilder().addQueryParameter("account_id", requestId.toString()).build()
        }
        
        // The currency value is sent as the amount parameter and is skipped when null.
        if (currency != null) {
            url = url.newBuilder().addQueryParameter("amount", currency).build()
        }
        
        requestBuilder.run {
            url(url)
            
            addHeader("Accept", "application/json;version=1")
            get()
        }
        
        return null
    }
    
    override fun getFormat() = 3
}
