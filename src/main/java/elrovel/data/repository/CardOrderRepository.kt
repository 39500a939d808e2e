/*
 * Keeps the card order list as a StateFlow that starts empty at ON_CREATE and is set back to null
 * at ON_DESTROY, together with the ServiceLocator entry.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import app.services.ServiceLocator
import kotlinx.coroutines.flow.MutableStateFlow
import model.cardorder.CardOrder

class CardOrderRepository: LifecycleObserver {

    /**
     * Public setter; callers must handle null outside the created window.
     */
    var orders: MutableStateFlow<List<CardOrder>>? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        orders = MutableStateFlow<List<CardOrder>>(emptyList())
        ServiceLocator.cardOrderRepository = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        orders = null
        ServiceLocator.cardOrderRepository = null
    }

}
