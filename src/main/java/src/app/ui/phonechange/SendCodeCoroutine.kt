/*
 * When invoked, activates the located ActivityManager, then enqueues a PhoneChangeRequest built
 * from the fragment's entered text with two SendCodeCallback instances tagged 0 and 1.
 */
package app.ui.phonechange

import app.services.ServiceLocator
import app.verification2.PhoneChangeRequest
import elrovel.manager.ActivityManager

class SendCodeCoroutine(private val owner: PhoneChangeFragment) {
    operator fun invoke() {
        val activityManager: ActivityManager = ServiceLocator.activityManager!!
        activityManager.activate()

        val request = PhoneChangeRequest(owner.binding.textInputEditText.text.toString())
        request.enqueue(
            SendCodeCallback(owner, 0),
            SendCodeCallback(owner, 1),
        )
    }
}
