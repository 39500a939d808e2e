/*
 * Holds the data for an SMS second-factor step: an entered code, a phone number and a resend
 * timestamp. Each setter returns the same instance so calls can be chained, as in
 * EventAuthorization2FactorSMS().setPhone(p).setCode(c).
 */
package elrovel.domain.event

import androidx.annotation.Keep

@Keep
class EventAuthorization2FactorSMS {
    private var code: String? = null
    private var phone: String? = null
    /**
     * Stays -1 until setTimestampResendSms is called, so a reader gets -1 when no timestamp was
     * given.
     */
    private var timestampResendSms: Long = -1

    fun getCode(): String? = code

    fun getPhone(): String? = phone

    fun getTimestampResendSms(): Long = timestampResendSms

    /**
     * Takes a non-null code, yet getCode stays nullable because the field is null until this is
     * called.
     */
    fun setCode(code: String): EventAuthorization2FactorSMS {
        this.code = code
        return this
    }

    fun setPhone(phone: String): EventAuthorization2FactorSMS {
        this.phone = phone
        return this
    }

    fun setTimestampResendSms(timestampResendSms: Long): EventAuthorization2FactorSMS {
        this.timestampResendSms = timestampResendSms
        return this
    }
}
