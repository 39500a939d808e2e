/*
 * Holds one TOTP code, null until setCode is called; setCode returns the instance for chaining.
 */
package elrovel.domain.event

import androidx.annotation.Keep

@Keep
class EventAuthorization2FactorTOTP {
    private var code: String? = null

    fun getCode(): String? = code

    fun setCode(code: String): EventAuthorization2FactorTOTP {
        this.code = code
        return this
    }
}
