/*
 * Sets method to sms before the parent class builds the JSON body from it.
 */
package twofactor

import api.errors.ApiError
import okhttp3.Request

class SmsTwoFactorRequest : TwoFactorAuthRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        method = "sms"
        return super.decorateRequest(requestBuilder)
    }
}
