package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.services.ServiceLocator
import elrovel.ui.activity.Activity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Publishes itself in ServiceLocator only while a ProcessLifecycleOwner is alive.
 */
class ScreenNavigationManager : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate(owner: LifecycleOwner) {
        if (owner is ProcessLifecycleOwner) {
            ServiceLocator.screenNavigationManager = this
        } else if (owner is Activity) {
            val activity = owner as Activity
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy(owner: LifecycleOwner) {
        if (owner is ProcessLifecycleOwner) {
            // Cleared so ServiceLocator keeps no reference after the ProcessLifecycleOwner is destroyed.
            ServiceLocator.screenNavigationManager = null
        }
    }
}
