package user.registration

import api.errors.ApiError
import api.errors.ApiRequest

import xm.c0_2
import xm.t_2
import xm.w_2

class UserRegistrationRequest : ApiRequest() {
    var username: String? = null
    var email: String? = null
    var password: String? = null
    var passwordConfirmation: String? = null
    var birthday: String? = null
    var nowCountry: String? = null
    var mobile: String? = null

    /**
     * Returns an ApiError only when the URL cannot be built; null means the request builder was
     * filled.
     */
    override fun decorateRequest(requestBuilder: c0_2.a_2): ApiError? {
        val httpUrl = try {
            w_2.a_2().apply { f(null, "${baseUrl}member_api/users") }.c()
        } catch (e: IllegalArgumentException) {
            null
        }
        return if (httpUrl === null) {
            ApiError()
        } else {
            val requestBody = t_2.a_2().run {
                // All seven fields must be set beforehand; a null throws NullPointerException
                // instead of returning an ApiError.
                a("user[username]", username!!)
                a("user[email]", email!!)
                a("user[password]", password!!)
                a("user[password_confirmation]", passwordConfirmation!!)
                a("user[birthday]", birthday!!)
                a("user[nowcountry]", nowCountry!!)
                a("user[mobile]", mobile!!)
                // Form body from the collected names and values
                t_2(a, b)
            }

            requestBuilder.run {
                g(httpUrl)
                // Registration asks for API version 3.
                c("Accept", "application/json;version=3")
                d("POST", requestBody)
            }

            null
        }
    }
}
