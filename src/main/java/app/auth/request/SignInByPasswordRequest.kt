/*
 * Builds the password sign-in POST: it rejects missing credentials, targets baseUrl plus
 * member_api/users/sign_in?version=2 and sends the credentials as
 * {"user":{"username":…,"password":…}}.
 */
package app.auth.request

import api.errors.ApiError
import api.errors.ApiRequest
import app.body.BytesRequestBody
import com.google.gson.JsonObject as JsonObject2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class SignInByPasswordRequest : ApiRequest() {
    var username: String? = null
    var password: String? = null

    public override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // A null or empty username or password returns ApiError before any URL or body is built,
        // so the builder stays untouched.
        if (username.isNullOrEmpty()) return ApiError()
        if (password.isNullOrEmpty()) return ApiError()
        val url: HttpUrl = "${baseUrl}member_api/users/sign_in".toHttpUrlOrNull()
            ?.newBuilder()
            ?.addQueryParameter("version", "2")
            ?.build()
            ?: return ApiError()

        val requestBody = BytesRequestBody.TextBodyBuilder().apply {
            setText(JsonObject2().apply {
                add("user", JsonObject2().apply {
                    // The !! rely on the checks at the top of the method, since mutable properties
                    // cannot be smart-cast to non-null.
                    addProperty("username", username!!)
                    addProperty("password", password!!)
                })
            })
        }.build()

        requestBuilder
            .url(url)
            .header("Accept", "application/json;version=2")
            .post(requestBody)

        return null
    }
}
