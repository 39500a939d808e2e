/*
 * Deactivates the activity manager, then re-renders the fragment instead of dismissing it.
 */
package app.upload

import app.services.ServiceLocator

internal fun FileUploadFragment.finishUpload() {
    ServiceLocator.activityManager!!.deactivate()
    render()
}
