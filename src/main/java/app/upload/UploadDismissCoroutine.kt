/*
 * Cancels an upload: deactivates the activity manager, notifies the listener, then dismisses.
 */
package app.upload

import app.services.ServiceLocator

internal fun FileUploadFragment.dismissUpload() {
    ServiceLocator.activityManager!!.deactivate()
    listener?.onCancelled()
    dismiss()
}
