/*
 * Sends an authorized POST to the activation dialog reset path and relies on the inherited enqueue
 * for its callbacks.
 */
package app.verification2

import api.errors.ApiError
import api.errors.AuthorizedRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class ResetDialogRequest : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val url = "${authorizationToken}member_api/activation_dialog/reset"
            .toHttpUrlOrNull()
            ?: return ApiError()

        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=1")
        // OkHttp refuses a POST without a body, so an empty body typed application/json is sent.
        requestBuilder.post(
            "".toRequestBody("application/json".toMediaTypeOrNull())
        )

        return null
    }
}
