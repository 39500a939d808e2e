/*
 * Registers with ServiceLocator while the application is alive and supplies paging settings for
 * dashboard history. ON_CREATE creates a main-thread coroutine scope, and ON_DESTROY cancels it.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import app.services.ServiceLocator
import androidx.paging.PagingConfig as DashboardPagingConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class DashboardHistoryRepository: LifecycleObserver {

    private var coroutineScope: CoroutineScope? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.dashboardHistoryRepository = this

        coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.dashboardHistoryRepository = null

        coroutineScope?.cancel()
        coroutineScope = null
    }

    fun createPagingConfig(): DashboardPagingConfig {
        // The arguments are positional: page size 30, prefetch distance 30, no placeholders and an
        // initial load of 60 items.
        return DashboardPagingConfig(30,30,false,60)
    }
}
