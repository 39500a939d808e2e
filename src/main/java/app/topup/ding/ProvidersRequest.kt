/*
 * Loads catalog providers, optionally filtered by region, through an authorized GET. load enqueues
 * the request with a ResponseHandler and hands the parsed list to the caller. decorateRequest
 * builds the providers URL from authorizationToken and adds region_code when it is non-null. An
 * unparsable URL gives an ApiError.
 */
package app.topup.ding

import app.callback.Callback
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import app.p2p.ResponseHandler
import elrovel.dingconnect.DingConnectProvider

class ProvidersRequest(
    val regionCode: String?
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
     * Sends the request; app.p2p.ResponseHandler (kind 19) parses the reply, the providers go to ok
     * and any failure to error.
     */
    fun load(ok: (List<DingConnectProvider>) -> Unit, error: (ApiError) -> Unit) {
        val onError = Callback<ApiError> { error(it) }
        // The handler's ProductListResult is unwrapped to its products list before ok runs; one
        // onError callback serves both the handler and enqueue2.
        enqueue2(ResponseHandler(Callback<ProductListResult> { ok(it.products) }, onError, 19), onError)
    }

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)
        
        var url = "${authorizationToken}member_api/out/payments/ding_connect/catalog/providers".toHttpUrlOrNull() ?: return ApiError()
        
        // A null regionCode sends the request with no region filter.
        if (regionCode != null)
            url = url.newBuilder().addQueryParameter("region_code", regionCode).build()
        
        requestBuilder.run {
            url(url)
            
            addHeader("Accept", "application/json;version=1")
            get()
        }
        
        return null
    }
}
