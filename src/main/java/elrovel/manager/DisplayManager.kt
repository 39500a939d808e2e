/*
 * Registers itself in ServiceLocator on creation and caches the screen density from the context's
 * display metrics.
 */
package elrovel.manager

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.services.ServiceLocator

class DisplayManager(val context: Context) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.displayManager = this

        context.resources.displayMetrics?.let { density = it.density }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.displayManager = null
    }

    /**
     * Stays 1f when the display metrics are null, so callers that scale by it get unscaled values.
     */
    var density: Float = 1f
}
