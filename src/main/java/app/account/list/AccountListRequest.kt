/*
 * Fetches the account list by chaining it behind a currency-list request. enqueue2 does not send
 * its own call: it hands both callbacks, together with this request, to a ResponseDispatcher that
 * is given to a new CurrencyListRequest. handleCurrencyListResponse later sends the accounts
 * request through the base enqueue2, with the callbacks wrapped in a ResponseHandler.
 * decorateRequest supplies that request's URL and Accept header.
 */
package app.account.list

import aboutme.request.ConfigApplier
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.callback.Callback
import currencylist.CurrencyListRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class AccountListRequest : AuthorizedRequest() {

    /**
     * Returns null once the builder is configured, or an ApiError when authorizationToken plus the
     * path does not parse as an HTTP URL.
     */
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val accountsUrl = (authorizationToken + "member_api/accounts").toHttpUrlOrNull()
            ?: return ApiError()

        ConfigApplier.applyConfig(requestBuilder, accountsUrl, "Accept", "application/json;version=2")
        return null
    }

    override fun enqueue2(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        executeWithCallbacks(onResponseConsumer, onErrorConsumer)
        return this
    }

    fun executeWithCallbacks(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AccountListRequest {
        val proxyHandler = ResponseDispatcher(this, onErrorConsumer, onResponseConsumer)
        CurrencyListRequest().configure(proxyHandler, onErrorConsumer)
        return this
    }

    // Calls the base enqueue2, bypassing the override above
    private fun superEnqueue2(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        return super.enqueue2(onResponseConsumer, onErrorConsumer)
    }

    companion object {
        @JvmStatic
        fun handleCurrencyListResponse(owner: AccountListRequest, onErrorConsumer: Callback<ApiError>, onResponseConsumer: Callback<RequestState>, response: RequestState) {
            val handler = ResponseHandler(onErrorConsumer, onResponseConsumer, 4)
            // This must go through superEnqueue2 and not enqueue2, because the override would
            // start another CurrencyListRequest and come back here again.
            owner.superEnqueue2(handler, onErrorConsumer)
        }
    }
}
