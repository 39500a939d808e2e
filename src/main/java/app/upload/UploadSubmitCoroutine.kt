/*
 * Deactivates the activity manager, passes the chosen event to the listener, then dismisses the
 * fragment.
 */
package app.upload

import app.services.ServiceLocator
import chat.Event

internal fun FileUploadFragment.submitUpload(event: Event) {
    ServiceLocator.activityManager!!.deactivate()
    listener?.onItemChosen(event)
    dismiss()
}
