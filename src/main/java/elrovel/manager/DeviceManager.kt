/*
 * On creation, registers itself in ServiceLocator and stores the application context in
 * AppContextHolder. It then runs DeviceInitializer with itself against the authorization data, so
 * ServiceLocator.authorizationDataRepository must already be set when this ON_CREATE runs.
 */
package elrovel.manager

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.device.AppContextHolder
import app.services.DeviceInitializer
import app.services.ServiceLocator

class DeviceManager(val context: Context) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.deviceManager = this

        AppContextHolder.context = context.applicationContext

        ServiceLocator.authorizationDataRepository!!.let {
            it.readBlocking { DeviceInitializer(this@DeviceManager)(this) }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.deviceManager = null
    }

    /**
     * Not assigned in this class; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceId: String
}
