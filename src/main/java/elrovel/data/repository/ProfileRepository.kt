package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.services.ServiceLocator
import lm.ObservableValue
import lm.ObservableValues
import p3.FlipperCallback

class ProfileRepository: FlipperCallback {
    /**
     * Created at construction, so it exists before ON_CREATE. It starts null and is not cleared on
     * destroy.
     */
    var profileId: ObservableValue<String?> = ObservableValues.create(null)

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.profileRepository = this
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.profileRepository = null
    }
}
