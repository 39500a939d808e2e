/*
 * On creation, installs a default EventBus built with the generated SubscriberIndex and keeps it
 * in eventBus. On destroy, removes the sticky events and releases the bus.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import elrovel.SubscriberIndex
import org.greenrobot.eventbus.EventBus
import app.services.ServiceLocator

class EventBusManager : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.eventBusManager = this

        // installDefaultEventBus throws if a default bus already exists, so this has to run before
        // any EventBus.getDefault() call.
        EventBus.builder()
            .addIndex(SubscriberIndex())
            .installDefaultEventBus()

        eventBus = EventBus.getDefault()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        eventBus?.let {
            it.removeAllStickyEvents()
        }

        eventBus = null

        ServiceLocator.eventBusManager = null
    }

    @JvmField
    var eventBus: EventBus? = null
}
