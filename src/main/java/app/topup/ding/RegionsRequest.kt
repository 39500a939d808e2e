/*
 * Loads catalog regions, optionally filtered by country, through an authorized GET. load enqueues
 * the request with a ResponseHandler and hands the parsed list to the caller. decorateRequest
 * builds the regions URL from authorizationToken and adds country_code when it is non-null. An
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
import elrovel.dingconnect.DingConnectRegion

class RegionsRequest(
    val countryCode: String?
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
     * Sends the request; app.p2p.ResponseHandler (kind 20) parses the reply, the regions go to ok
     * and any failure to error.
     */
    fun load(ok: (List<DingConnectRegion>) -> Unit, error: (ApiError) -> Unit) {
        val onError = Callback<ApiError> { error(it) }
        // The handler's ProviderListResult is unwrapped to its providers list before ok runs; one
        // onError callback serves both the handler and enqueue2.
        enqueue2(ResponseHandler(Callback<ProviderListResult> { ok(it.providers) }, onError, 20), onError)
    }

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)

        var url = "${authorizationToken}member_api/out/payments/ding_connect/catalog/regions".toHttpUrlOrNull() ?: return ApiError()

        // A null countryCode sends the request with no country filter.
        if (countryCode != null)
            url = url.newBuilder().addQueryParameter("country_code", countryCode).build()

        requestBuilder.run {
            url(url)

            addHeader("Accept", "application/json;version=1")
            get()
        }

        return null
    }
}
