/*
 * Locks the app after it has been in the background too long by restarting it through the activity
 * manager. It reacts only to the lifecycle owners it is added to: the process owner registers and
 * unregisters it in ServiceLocator, and Activity owners drive the timing. Each Activity pause
 * stamps the time. On the next resume, it compares the elapsed time with the timeout. When the
 * timeout is reached, it clears both fields before calling restart.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.services.ServiceLocator
import elrovel.ui.activity.Activity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ScreenLockManager : LifecycleObserver {
    /**
     * Wall-clock millis of the latest Activity pause; null before any pause, after a restart, or
     * after process destroy.
     */
    @JvmField
    var pausedAt: Long? = null
    /**
     * Null means the 30000 ms default; it is reset to null after each restart, so a custom value
     * applies to one lock only.
     */
    @JvmField
    var timeoutMillis: Long? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate(owner: LifecycleOwner) {
        if (owner is ProcessLifecycleOwner) {
            ServiceLocator.screenLockManager = this
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy(owner: LifecycleOwner) {
        if (owner is ProcessLifecycleOwner) {
            pausedAt = null
            timeoutMillis = null
            ServiceLocator.screenLockManager = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause(owner: LifecycleOwner) {
        if (owner is Activity) {
            pausedAt = System.currentTimeMillis()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume(owner: LifecycleOwner) {
        if (owner is Activity) {
            val currentAt = System.currentTimeMillis()
            // Local copy gives a smart-cast non-null value; e.g. paused at 1000, resumed at 31500:
            // elapsed 30500 is at least 30000, so it restarts.
            val pausedAt = pausedAt
            // Timeout is 30 seconds unless another one is set
            if (pausedAt != null && currentAt - pausedAt >= timeoutMillis ?: 30000L) {
                // Cleared first so the following resume does not trigger another restart from the
                // same old pause stamp.
                this.pausedAt = null
                timeoutMillis = null
                ServiceLocator.activityManager!!.restart()
            }
        }
    }
}
