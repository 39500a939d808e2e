/*
 * Holds one Cicerone navigation instance for the app's lifetime. ON_CREATE registers the manager
 * in ServiceLocator and builds a Cicerone around a new Router. ON_DESTROY drops both references
 * and unregisters.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Router
import app.services.ServiceLocator

class CiceroneManager : LifecycleObserver {

    var navigatorHolder: Cicerone<Router>? = null

    /** The same Cicerone as navigatorHolder, under the name that the Java click listeners read. */
    @JvmField
    var cicerone: Cicerone<Router>? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.ciceroneManager = this

        val router = Router()
        navigatorHolder = Cicerone.create(router)
        // Both fields point at the same object, so they have to be set and cleared together.
        cicerone = navigatorHolder
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        navigatorHolder = null
        cicerone = null

        ServiceLocator.ciceroneManager = null
    }
}
