/*
 * Builds the request for cash-pickup form data, adding query parameters from whichever of the
 * three identifiers are present. Caller callbacks are wrapped in a ResponseHandler before going to
 * the base enqueue. decorateRequest returns null once the URL and Accept header are set, or an
 * ApiError when no identifier is given or the URL cannot be parsed. ResultSuccess describes a
 * successful reply, with the payout currency, branches, purposes and nationalities.
 */
package app.fee

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.p2p.ResponseHandler
import app.callback.Callback
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class GccRemitNewRequest(
    private val countryCode: String?,
    private val templateId: String?,
    private val retryPaymentId: String?
) : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // At least one identifier must be non-empty; if all three are null or empty, an ApiError
        // is returned and the builder is left untouched.
        if (countryCode.isNullOrEmpty() && templateId.isNullOrEmpty() && retryPaymentId.isNullOrEmpty())
            return ApiError()

        // now create URL and add default header
        val url = "${authorizationToken}member_api/out/cash_pickups/new".toHttpUrlOrNull()?.newBuilder()
            ?: return ApiError()

        // Each parameter is added only when non-empty, so with only templateId "T1" the query
        // becomes template_id=T1&type=local_payment_ge.
        if (!countryCode.isNullOrEmpty())
            url.addQueryParameter("country_code", countryCode)

        if (!templateId.isNullOrEmpty())
            url.addQueryParameter("template_id", templateId)

        if (!retryPaymentId.isNullOrEmpty())
            url.addQueryParameter("retry_payment_id", retryPaymentId)

        // The type parameter is added on every build that gets this far, after the optional
        // parameters.
        url.addQueryParameter("type", "local_payment_ge")

        requestBuilder.url(url.build())
        requestBuilder.header("Accept", "application/json;version=1")

        requestBuilder.build()
        return null
    }

    // region callbacks
    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        super.enqueue(ResponseHandler(onResponseConsumer, onErrorConsumer, 10), onErrorConsumer)
        return this
    }

    /**
     * Wires the callbacks the same way as enqueue, but returns GccRemitNewRequest so callers keep
     * the concrete type when chaining.
     */
    fun withResultCallbacks(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): GccRemitNewRequest {
        super.enqueue(ResponseHandler(onResponseConsumer, onErrorConsumer, 10), onErrorConsumer)
        return this
    }
    // endregion

    // region result
    data class ResponseSuccess(val result: ResultSuccess) : RequestState()

    /**
     * SerialName maps each snake_case key to its property, and nationalities decode as a
     * key-to-value map.
     */
    @Serializable
    @SerialName("examplepay.data.http.request.transfer.outgoing.evtaTro.gccRemit.HttpRequestTransferOutgoingEvtaTroViaGccRemitNew.ResultSuccess")
    data class ResultSuccess(
        @SerialName("payout_currency")
        val currencyToReceive: String,
        @SerialName("payout_branches")
        val payoutBranchList: List<PayoutBranch>,
        @SerialName("purposes")
        val purposeOfPaymentList: List<String>,
        @SerialName("nationalities")
        val receiverNationalityList: Map<String, String>
    )

    /**
     * Only code must be a non-null string; the other three accept JSON null.
     */
    @Serializable
    @SerialName("examplepay.data.http.request.transfer.outgoing.evtaTro.gccRemit.HttpRequestTransferOutgoingEvtaTroViaGccRemitNew.PayoutBranch")
    data class PayoutBranch(
        val code: String,
        @SerialName("name")
        val department: String?,
        val address: String?,
        val city: String?
    )
    //endregion
}
