package app.verification2

import api.errors.ApiError
import api.errors.AuthorizedRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * No body or method is set, so the builder's default GET is used.
 */
internal class ShowActivationDialogRequest : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val url = "${authorizationToken}member_api/activation_dialog".toHttpUrlOrNull() ?: return ApiError()

        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=1")

        return null
    }
}
