/*
 * Mirrors the stored ItemLite records into a StateFlow. ON_CREATE registers the repository,
 * creates pendingHistory empty and launches a main-thread coroutine. That coroutine collects the
 * base class's observe query over all ItemLite rows and writes each result into the flow.
 * PendingHistoryAccessor can also look up one item by id. ON_DESTROY cancels the coroutine and
 * sets the flow and the registration to null.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.realm.RealmRepository
import app.services.ServiceLocator
import androidx.lifecycle.LifecycleObserver
import app.util.toResultList
import io.realm.Realm
import io.realm.kotlin.freeze
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import model.sync.ItemLite

class CardPendingHistoryRepository: RealmRepository<CardPendingHistoryRepository.PendingHistoryAccessor, CardPendingHistoryRepository.PendingHistorySnapshot>(), LifecycleObserver {

    private var coroutineScope: CoroutineScope? = null

    /**
     * Null outside the ON_CREATE to ON_DESTROY window.
     */
    var pendingHistory: MutableStateFlow<List<ItemLite>>? = null
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.cardPendingHistoryRepository = this
        pendingHistory = MutableStateFlow<List<ItemLite>>(emptyList())

        // Drops any collector from a previous ON_CREATE, so two collectors never write the same
        // flow.
        coroutineScope?.cancel()
        val recreatedScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        coroutineScope = recreatedScope

        recreatedScope.launch {

            // Mirrors every stored pending item into pendingHistory.
            observe { reader: PendingHistoryAccessor ->
                reader.realm.where(ItemLite::class.java).findAll().toResultList()
            }.collect(object : FlowCollector<List<ItemLite>> {
                override suspend fun emit(items: List<ItemLite>) {
                    // Each emission replaces the whole list, so deleted items disappear from it
                    // too.
                    pendingHistory!!.value = items
                }
            })

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        coroutineScope?.cancel()
        coroutineScope = null
        pendingHistory = null
        ServiceLocator.cardPendingHistoryRepository = null
    }

    class PendingHistoryAccessor(realm: Realm): RealmRepository.RealmReader(realm) {
        /**
         * Returns a frozen copy of the item with that id, or null when none exists. A frozen Realm
         * object stays readable after the Realm moves on and can be read from other threads.
         */
        fun findPendingHistory(id: Long): ItemLite? {
            return realm.where(ItemLite::class.java)
                .equalTo("id", id)
                .findFirst()
                ?.freeze()
        }
    }

    class PendingHistorySnapshot(realm: Realm): RealmRepository.RealmWriter(realm) {}

    override fun createReader(realm: Realm): PendingHistoryAccessor {
        return PendingHistoryAccessor(realm)
    }

    override fun createWriter(realm: Realm): PendingHistorySnapshot {
        return PendingHistorySnapshot(realm)
    }
}
