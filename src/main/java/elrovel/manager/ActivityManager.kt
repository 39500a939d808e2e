/*
 * Tracks the current activity and an on/off flag published through a StateFlow. When it observes
 * the process lifecycle, its creation callback stores it in ServiceLocator. When it observes an
 * activity, it remembers that activity and dismisses all dialogs. restart dismisses dialogs again
 * and recreates the remembered activity.
 */
package elrovel.manager

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.services.ServiceLocator

import elrovel.ui.activity.Activity

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps track of the current activity
 *
 */
class ActivityManager : LifecycleObserver {
    /**
     * The atomic flag makes activate and deactivate write activeState only on a real flip, so
     * repeated calls from any thread do not emit again.
     */
    private val activeFlag = AtomicBoolean(false)
    val activeState = MutableStateFlow(false)
    var activity: Activity? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate(owner: LifecycleOwner) {
        if (owner is ProcessLifecycleOwner) {
            ServiceLocator.activityManager = this
        } else if (owner is Activity) {
            activity = owner
            // Requires ServiceLocator.dialogManager to be set already, or the !! throws.
            ServiceLocator.dialogManager!!.dismissAll()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy(owner: LifecycleOwner) {
        // Cleared when any observed owner is destroyed, so restart does nothing until another
        // activity is created.
        activity = null

        if (owner is ProcessLifecycleOwner) {
            ServiceLocator.activityManager = null
        }
    }

    fun activate() {
        val isModified = activeFlag.compareAndSet(false, true)

        if (isModified) {
            activeState.value = activeFlag.get()
        }
    }

    fun deactivate() {
        val isModified = activeFlag.compareAndSet(true, false)

        if (isModified) {
            activeState.value = activeFlag.get()
        }
    }

    fun restart() {
        // Runs in the activity's lifecycle scope, so it is cancelled if that activity is destroyed
        // first. The activity is read again inside the coroutine, so a null at that point skips
        // the recreate.
        activity?.lifecycleScope?.launch {
            ServiceLocator.dialogManager!!.dismissAll()
            activity?.let { ActivityCompat.recreate(it) }
        }
    }
}
