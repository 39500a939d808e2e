/*
 * Holds RemitProvider values keyed by string and registers the repository with ServiceLocator from
 * ON_CREATE to ON_DESTROY.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import app.services.ServiceLocator
import app.transfer.provider.RemitProvider

class SyroLioPaymentProviderRepository: LifecycleObserver {

    /**
     * Starts empty and can only be replaced whole by callers; the lifecycle callbacks never change
     * it.
     */
    var providers: Map<String, RemitProvider> = emptyMap<String, RemitProvider> ()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.syroLioPaymentProviderRepository = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.syroLioPaymentProviderRepository = null
    }

}
