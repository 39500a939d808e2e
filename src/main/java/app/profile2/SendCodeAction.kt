/*
 * Deactivates the activity manager, hands the result Event to onPhoneSubmitted, then dismisses the
 * sheet.
 */
package app.profile2

import app.services.ServiceLocator
import chat.Event

class SendCodeAction(private val fragment: PhoneVerificationFragment, private val result: Event) {

    fun run() {
        ServiceLocator.activityManager!!.deactivate()
        fragment.onPhoneSubmitted?.invoke(result)
        fragment.dismiss()
    }

}
