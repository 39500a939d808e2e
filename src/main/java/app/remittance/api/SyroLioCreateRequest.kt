/*
 * Builds an authorised request for the cash-pickup form, fixed to country UA and type
 * local_payment_pb. A successful response carries the list of sent_currencies.
 */
package app.remittance.api

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.p2p.ResponseHandler
import app.callback.Callback
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class SyroLioCreateRequest : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // The path is appended straight to authorizationToken. If the result is not a valid HTTP
        // URL, an ApiError is returned and the builder is left untouched.
        val url = ("${authorizationToken}member_api/out/cash_pickups/new").toHttpUrlOrNull()?.newBuilder()?.run {
            addQueryParameter("country_code", "UA")
            addQueryParameter("type", "local_payment_pb")
            build()
        } ?: return ApiError()

        requestBuilder.url(url)
        requestBuilder.addHeader("Accept", "application/json;version=1")
        return null
    }

    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {

        // Wraps both consumers in a ResponseHandler, and also passes the error consumer on
        // directly.
        super.enqueue2(ResponseHandler(onResponseConsumer, onErrorConsumer, 13), onErrorConsumer)

        return this
    }

    /**
     * Does the same enqueue as enqueue2 but as an expression, and returns this request.
     */
    fun withCallbacks(onSuccess: Callback<RequestState>, onFail: Callback<ApiError>) = run {
        super.enqueue2(ResponseHandler(onSuccess, onFail, 13), onFail)
        this
    }

    data class ResponseSuccess(
        val result: ResultSuccess
    ) : RequestState()

    @Serializable
    data class ResultSuccess(
        @SerialName("sent_currencies")
        val currencyToList: List<String>
    )
}
