/*
 * Publishes itself in ServiceLocator on create and opens the private preferences file named
 * "SharedPreferences". On destroy it drops both.
 */
package elrovel.manager

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.services.ServiceLocator
import androidx.lifecycle.LifecycleObserver

class SharedPreferencesManager(@JvmField val context: Context) : LifecycleObserver {
    @JvmField
    var preferences: SharedPreferences? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onApplicationCreate() {
        ServiceLocator.sharedPreferencesManager = this
        preferences = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onApplicationDestroy() {
        // preferences is non-null only between these two events, so callers must check it.
        preferences = null
        ServiceLocator.sharedPreferencesManager = null
    }
}
