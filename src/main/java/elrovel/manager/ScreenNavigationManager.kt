package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.g_2
import app.services.ServiceLocator
import elrovel.ui.activity.Activity
import p3.LifecycleObserver
import p3.LifecycleOwner

/**
 * Publishes itself in ServiceLocator only while a g_2 owner is alive.
 */
class ScreenNavigationManager : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate(owner: LifecycleOwner) {
        if (owner is g_2) {
            ServiceLocator.screenNavigationManager = this
        } else if (owner is Activity) {
            val activity = owner as Activity
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy(owner: LifecycleOwner) {
        if (owner is g_2) {
            // Cleared so ServiceLocator keeps no reference after the g_2 owner is destroyed.
            ServiceLocator.screenNavigationManager = null
        }
    }
}
