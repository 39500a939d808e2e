/*
 * On application create it looks up the log mode from ColorResources and configures nothing else
 * for logging.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.resources.ColorResources
import androidx.lifecycle.LifecycleObserver

class TimberManager : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        // Reads the settings; Timber stays disabled
        val logMode = ColorResources.log_mode
        val isTimberEnabled: Boolean = java.lang.Boolean.FALSE
    }
}
