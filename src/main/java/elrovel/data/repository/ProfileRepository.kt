/*
 * Holds the current profile id as a state flow, null until something sets it, and publishes itself
 * in ServiceLocator from ON_CREATE until ON_DESTROY of the lifecycle it observes.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.services.ServiceLocator
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.LifecycleObserver

class ProfileRepository: LifecycleObserver {
    var profileId: MutableStateFlow<String?> = MutableStateFlow(null)

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.profileRepository = this
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.profileRepository = null
    }
}
