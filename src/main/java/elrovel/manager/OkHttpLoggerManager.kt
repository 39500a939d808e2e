/*
 * Publishes itself through ServiceLocator between lifecycle create and destroy and holds no other
 * state. OkHttpManager checks for this registration when it builds its client.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import app.services.ServiceLocator

class OkHttpLoggerManager : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.okHttpLoggerManager = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.okHttpLoggerManager = null
    }
}
