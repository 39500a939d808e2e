package elrovel.manager

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import dispatch.StoreDispatcher
import flipper.FlipperCallback
import app.store.StoreHolder

class ReuscoManager(val context: Context) : FlipperCallback {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        // The shared dispatcher is replaced on every ON_CREATE; this class never clears it.
        StoreHolder.dispatcher = StoreDispatcher(context)
    }
}
