/*
 * Reads the active two-factor method from a JSON response and publishes it as a sticky event. Both
 * sticky events are removed first. So a missing or unknown method leaves neither event posted, and
 * a known one leaves only its own.
 */
@file:JvmName("TwoFactorActiveMethodHandler")

package twofactor

import app.services.ServiceLocator
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import elrovel.domain.event.EventAuthorization2FactorSMS
import elrovel.domain.event.EventAuthorization2FactorTOTP

fun dispatchActiveMethod(json: JsonObject) {
    ServiceLocator.eventBusManager!!.eventBus!!.removeStickyEvent(EventAuthorization2FactorTOTP::class.java)
    ServiceLocator.eventBusManager!!.eventBus!!.removeStickyEvent(EventAuthorization2FactorSMS::class.java)

    val twoFactorActiveMethod = json.get("active_method")
    // An absent or non-primitive value, or a non-string one, posts nothing after the clearing
    // above.
    if (twoFactorActiveMethod is JsonPrimitive) {
        val activeMethod = twoFactorActiveMethod.asJsonPrimitive

        if (activeMethod.isString) {
            val activeMethodString = activeMethod.asString

            when {
                activeMethodString == "totp" -> {

                    val convert2FactorTOTP = EventAuthorization2FactorTOTP()

                    ServiceLocator.eventBusManager!!.eventBus!!.postSticky(convert2FactorTOTP)

                }
                activeMethodString == "sms" -> {

                    val convert2FactorSMS = EventAuthorization2FactorSMS()
                    // The sms object must hold string mobile and resend_after fields, or a null
                    // access throws. resend_after must parse as a Long: "30" gives 30, and "abc"
                    // throws NumberFormatException.
                    val sms = json.getAsJsonObject("sms")

                    convert2FactorSMS.setPhone(sms.getAsJsonPrimitive("mobile").asString)
                    convert2FactorSMS.setTimestampResendSms(sms.getAsJsonPrimitive("resend_after").asString.toLong())

                    ServiceLocator.eventBusManager!!.eventBus!!.postSticky(convert2FactorSMS)
                }
            }
        }
    }
}
