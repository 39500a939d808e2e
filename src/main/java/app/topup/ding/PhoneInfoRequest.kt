/*
 * Builds an authorized GET for phone information in the catalog. The phone field must be set
 * before the request is sent. decorateRequest appends it as a "phone" query parameter and returns
 * an ApiError when the phone is null or empty, or when the authorizationToken-prefixed URL does
 * not parse.
 */
package app.topup.ding

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class PhoneInfoRequest : AuthorizedRequest() {
    var phone: String? = null

    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        // Forwards every RequestState to onResponseConsumer and returns this request for chaining.
        super.enqueue2(Callback { onResponseConsumer.accept(it) }, onErrorConsumer)
        return this
    }

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)

        // An unparsable URL string gives an ApiError, and the builder gets no URL.
        var url = "${authorizationToken}member_api/out/payments/ding_connect/catalog/phone_info".toHttpUrlOrNull() ?: return ApiError()

        // An empty or null phone also fails with an ApiError, so no request without a phone is
        // ever built.
        if (!phone.isNullOrEmpty())
            url = url.newBuilder().addQueryParameter("phone", phone).build()
        else
            return ApiError()

        requestBuilder.run {
            url(url)

            addHeader("Accept", "application/json;version=1")
            get()
        }

        return null
    }
}
