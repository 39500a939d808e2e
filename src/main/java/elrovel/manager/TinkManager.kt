package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.crypto.tink.aead.AeadConfig
import java.security.GeneralSecurityException
import androidx.lifecycle.LifecycleObserver

/**
 * Any GeneralSecurityException thrown by these calls leaves the creation callback.
 */
class TinkManager : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Throws(GeneralSecurityException::class)
    private fun onApplicationCreate() {
        // Registers the AEAD key managers and wrapper, with the MAC ones they build on.
        AeadConfig.register()
    }
}
