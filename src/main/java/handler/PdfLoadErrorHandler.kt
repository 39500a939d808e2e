package handler

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import elrovel.manager.ApplicationUpdateManager
import elrovel.ui.activity.Activity

/**
 * Starts the immediate update flow when the store offers an update; the flow reports back to
 * Activity.onActivityResult with request code 1. Without an update the manager's callback runs at once.
 */
class PdfLoadErrorHandler(
    private val manager: ApplicationUpdateManager,
    private val activity: Activity
) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(info: AppUpdateInfo) {
        val appUpdateManager = manager.appUpdateInfo
        if (appUpdateManager != null
            && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 1)
        } else {
            manager.updateCallback()
        }
    }
}
