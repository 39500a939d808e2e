/*
 * Observes application create and destroy, and on each checks the isChuckerEnabled build flag;
 * both branches are empty, so nothing happens either way.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.elrovel.BuildConfig.isChuckerEnabled

class ChuckerManager : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        if (isChuckerEnabled) {

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        if (isChuckerEnabled) {

        }
    }
}
