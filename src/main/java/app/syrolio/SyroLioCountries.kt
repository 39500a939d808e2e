/*
 * Builds an authorized request for the cash-pickup countries list and queues it, routing replies
 * through a ResponseHandler to the given consumers.
 */
package app.syrolio

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import app.p2p.ResponseHandler
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class SyroLioCountries : AuthorizedRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // authorizationToken is used as the URL prefix; a malformed result yields an ApiError
        // instead of a thrown exception.
        val url = "${authorizationToken}member_api/out/cash_pickups/countries".toHttpUrlOrNull()
                ?: return ApiError()

        requestBuilder.url(url)
        requestBuilder.addHeader("Accept", "application/json;version=1")
        // Null means the builder is ready to send.
        return null
    }

    override fun setConsumers(
            onResponseConsumer: Callback<RequestState>,
            onErrorConsumer: Callback<ApiError>
    ): SyroLioCountries {
        // Overridden only to narrow the return type, so calls can chain on SyroLioCountries.
        enqueue(ResponseHandler(onResponseConsumer, onErrorConsumer, 6), onErrorConsumer)
        return this
    }

    class Response : RequestState()
}
