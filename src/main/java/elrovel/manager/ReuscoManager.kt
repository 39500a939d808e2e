/*
 * When the lifecycle reaches create, it installs a StoreDispatcher built from the context as the
 * shared dispatcher in StoreHolder. Nothing is undone on destroy.
 */
package elrovel.manager

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import dispatch.StoreDispatcher
import androidx.lifecycle.LifecycleObserver
import app.store.StoreHolder

class ReuscoManager(val context: Context) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        StoreHolder.dispatcher = StoreDispatcher(context)
    }
}
