package currencylist

import aboutme.request.ConfigApplier
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

internal class CurrencyListRequest : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // Returns ApiError when the concatenated string is not a valid URL; null means the request
        // was built.
        val baseUrl = (authorizationToken + "member_api/catalogs/currencies")
                            .toHttpUrlOrNull() ?: return ApiError()
        ConfigApplier.applyConfig(
                requestBuilder,
                baseUrl,
                "Accept",
                "application/json;version=2"
        )
        return null
    }

    override fun enqueue(onResponseConsumer: Callback<RequestState>, onErrorConsumer: Callback<ApiError>): AuthorizedRequest {
        return configure(onResponseConsumer, onErrorConsumer)
    }

    /**
     * Returns this instance, so enqueue hands the same request back to the caller.
     */
    fun configure(
            onResponseConsumer: Callback<RequestState>,
            onErrorConsumer: Callback<ApiError>): CurrencyListRequest {
        super.enqueue(onResponseConsumer, onErrorConsumer)
        return this
    }
}
