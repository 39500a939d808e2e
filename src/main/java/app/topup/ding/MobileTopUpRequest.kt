/*
 * Builds an authorized POST that creates a top-up transaction. The caller sets the optional string
 * fields and then calls enqueue2. decorateRequest turns each non-null field into a property of a
 * JSON object nested under "mobile_top_up" and sends it as the body. The URL is the
 * authorizationToken value followed by the transactions path. If that string does not parse as an
 * HTTP URL, an ApiError is returned and the builder is left without a URL or body.
 */
package app.topup.ding

import app.callback.Callback
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class MobileTopUpRequest : AuthorizedRequest() {
    var accountId: String? = null
    var phone: String? = null
    var countryCode: String? = null
    var regionCode: String? = null
    var providerCode: String? = null
    var sku: String? = null
    var amount: String? = null

    /**
     * Passes a callback that forwards each RequestState to onResponseConsumer, then returns this
     * request so calls can be chained.
     */
    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        super.enqueue2(Callback { onResponseConsumer.accept(it) }, onErrorConsumer)
        return this
    }

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)
        
        // toHttpUrlOrNull yields null for an unparsable string, and that case ends here with a new
        // ApiError.
        val url = "${authorizationToken}member_api/out/payments/ding_connect/transactions".toHttpUrlOrNull() ?: return ApiError()
        val topUp = JsonObject()
        // Null fields are left out of the JSON rather than sent as JSON null.
        accountId?.let { topUp.addProperty("account_id", it) }
        phone?.let { topUp.addProperty("phone", it) }
        countryCode?.let { topUp.addProperty("country_code", it) }
        regionCode?.let { topUp.addProperty("region_code", it) }
        providerCode?.let { topUp.addProperty("provider_code", it) }
        sku?.let { topUp.addProperty("sku", it) }
        amount?.let { topUp.addProperty("amount", it) }
        val jsonObject = JsonObject()
        // With only phone "123" and amount "10" set, the body is
        // {"mobile_top_up":{"phone":"123","amount":"10"}}.
        jsonObject.add("mobile_top_up", topUp)
        
        requestBuilder.run {
            url(url)
            
            addHeader("Accept", "application/json;version=1")
            // The body carries the JSON text with an application/json media type.
            post(jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull()))
        }
        
        // Returning null marks the builder as fully prepared.
        return null
    }
}
