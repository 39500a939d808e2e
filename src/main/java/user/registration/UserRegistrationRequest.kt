/*
 * Builds the POST request that registers a user, sending the seven public fields as a form-encoded
 * body to the users endpoint.
 */
package user.registration

import api.errors.ApiError
import api.errors.ApiRequest

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class UserRegistrationRequest : ApiRequest() {
    /**
     * All seven fields must be set before decorateRequest; each is read with !!, so any null
     * throws NullPointerException there.
     */
    @JvmField var username: String? = null
    @JvmField var email: String? = null
    @JvmField var password: String? = null
    @JvmField var passwordConfirmation: String? = null
    @JvmField var birthday: String? = null
    @JvmField var nowCountry: String? = null
    @JvmField var mobile: String? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val httpUrl = try {
            "${baseUrl}member_api/users".toHttpUrl()
        } catch (e: IllegalArgumentException) {
            // A malformed base URL yields an ApiError rather than a thrown exception, and no body
            // is built.
            null
        }
        return if (httpUrl === null) {
            ApiError()
        } else {
            val requestBody = FormBody.Builder().run {
                add("user[username]", username!!)
                add("user[email]", email!!)
                add("user[password]", password!!)
                add("user[password_confirmation]", passwordConfirmation!!)
                add("user[birthday]", birthday!!)
                add("user[nowcountry]", nowCountry!!)
                add("user[mobile]", mobile!!)
                // Form body from the collected names and values
                build()
            }

            requestBuilder.run {
                url(httpUrl)
                header("Accept", "application/json;version=3")
                // POST carries the form body; the builder's own default is GET.
                method("POST", requestBody)
            }

            null
        }
    }
}
