/*
 * Checks for an app update each time an observed activity resumes. It builds an AppUpdateManager
 * lazily from the activity's application context and requests update info. A PdfLoadErrorHandler,
 * given this object and the activity, is registered as the main-thread success listener. Destroy
 * drops the manager, so the next resume creates a new one.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.gms.tasks.TaskExecutors

import elrovel.ui.activity.Activity

import handler.PdfLoadErrorHandler

class ApplicationUpdateManager(
    val updateCallback: () -> Unit
) : LifecycleObserver {
    var appUpdateInfo: AppUpdateManager? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onActivityResume(owner: LifecycleOwner) {
        // Only activity lifecycles may be observed, because any other owner makes this cast throw.
        val activity = owner as Activity

        // Built once and reused on later resumes until destroy clears it.
        if (appUpdateInfo == null) {
            val applicationContext = activity.applicationContext
            appUpdateInfo = AppUpdateManagerFactory.create(applicationContext)
        }

        appUpdateInfo?.apply {
            // Falls back to the callback when no update info task is available
            if (this.appUpdateInfo?.addOnSuccessListener(
                    TaskExecutors.MAIN_THREAD, PdfLoadErrorHandler(this@ApplicationUpdateManager, activity)
                ) == null) {
                updateCallback()
            }
        } ?: updateCallback()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onActivityDestroy() {
        // Clearing the manager here makes the next resume call AppUpdateManagerFactory.create
        // again.
        appUpdateInfo = null
    }
}
