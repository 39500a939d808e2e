/*
 * Loads catalog products for a given DingConnectProvider through an authorized GET. load enqueues
 * the request with a ResponseHandler and unwraps the parsed result into a plain list for the
 * caller. decorateRequest builds the products URL from authorizationToken and adds provider_code
 * when the provider has one. If the URL does not parse, an ApiError is returned.
 */
package app.topup.ding

import app.callback.Callback
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import elrovel.dingconnect.DingConnectProvider
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import app.p2p.ResponseHandler
import elrovel.dingconnect.DingConnectProduct

class ProductsRequest(
    val providerInfo: DingConnectProvider
) : AuthorizedRequest() {
    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        // Forwards every RequestState to onResponseConsumer and returns this request for chaining.
        super.enqueue2(Callback { onResponseConsumer.accept(it) }, onErrorConsumer)
        return this
    }
    
    /**
     * Sends the request; app.p2p.ResponseHandler (kind 18) parses the reply, the products go to ok
     * and any failure to error.
     */
    fun load(ok: (List<DingConnectProduct>) -> Unit, error: (ApiError) -> Unit) {
        val onError = Callback<ApiError> { error(it) }
        // The handler's FeeListResult is unwrapped to its fees list before ok runs; the same
        // onError callback serves both the handler and enqueue2.
        enqueue2(ResponseHandler(Callback<FeeListResult> { ok(it.fees) }, onError, 18), onError)
    }

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)
        
        var url = "${authorizationToken}member_api/out/payments/ding_connect/catalog/products".toHttpUrlOrNull() ?: return ApiError()
        
        // A null providerCode leaves the filter off, so the query then covers all products.
        if (providerInfo.providerCode != null)
            url = url.newBuilder().addQueryParameter("provider_code", providerInfo.providerCode).build()
        
        requestBuilder.run {
            url(url)
            
            addHeader("Accept", "application/json;version=1")
            get()
        }
        
        return null
    }
}
