/*
 * Posts a phone number for the activation dialog as a form field named phone, to a URL built from
 * authorizationToken and the update path. decorateRequest returns an ApiError when that URL fails
 * to parse and null otherwise. enqueue routes responses through an app.p2p ResponseHandler that
 * holds both consumers, and passes onErrorConsumer on unchanged as the error callback.
 */
package app.verification2

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.p2p.ResponseHandler
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import app.callback.Callback

internal data class HttpRequestUserVerificationDialogPhoneChange(
    private val phone: String,
) : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val url = "${authorizationToken}member_api/activation_dialog/phone/update"
            .toHttpUrlOrNull()
            ?: return ApiError()

        val body = FormBody.Builder()
            .add("phone", phone)
            .build()

        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=1")
        requestBuilder.method("POST", body)

        return null
    }

    @Suppress("SameParameterValue")
    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): HttpRequestUserVerificationDialogPhoneChange {
        super.enqueue(
            ResponseHandler(onErrorConsumer, onResponseConsumer, 28),
            onErrorConsumer
        )
        return this
    }
}
