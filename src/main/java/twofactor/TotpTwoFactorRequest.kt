/*
 * Sets method to totp before the parent class builds the JSON body from it.
 */
package twofactor

import api.errors.ApiError
import okhttp3.Request

class TotpTwoFactorRequest : TwoFactorAuthRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        method = "totp"
        return super.decorateRequest(requestBuilder)
    }
}
