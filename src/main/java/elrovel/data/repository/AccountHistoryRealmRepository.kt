/*
 * Keeps a live list of every ItemRecord row in a state flow while the observed lifecycle sits
 * between its create and destroy events. On ON_CREATE it registers itself in ServiceLocator, makes
 * a fresh empty flow, replaces any earlier coroutine scope and starts a main-thread collector that
 * copies each Realm result into history. On ON_DESTROY it cancels that collector, drops the flow
 * and clears the locator entry, so history is null outside that window. Reader adds lookup by id;
 * Writer adds nothing to the base writer.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.realm.RealmRepository
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.kotlin.toFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.sync.ItemRecord
import app.services.ServiceLocator

class AccountHistoryRealmRepository :
    RealmRepository<AccountHistoryRealmRepository.Reader, AccountHistoryRealmRepository.Writer>(),
    LifecycleObserver {

    var history: MutableStateFlow<List<ItemRecord>>? = null
    var scope: CoroutineScope? = null

    override fun createReader(realm: Realm): Reader = Reader(realm)
    override fun createWriter(realm: Realm): Writer = Writer(realm)

    class Writer(
        realm: Realm
    ) : RealmRepository.RealmWriter(realm)

    class Reader(
        realm: Realm
    ) : RealmRepository.RealmReader(realm) {
        // Returns the first ItemRecord whose "id" field equals the argument, or null when no row
        // matches.
        fun findById(id: Long): ItemRecord? {
            val query: RealmQuery<ItemRecord> = realm.where(ItemRecord::class.java)
            query.equalTo("id", id)
            return query.findFirst()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.accountHistoryRealmRepository = this

        this.history = MutableStateFlow(emptyList())
        // Cancels a scope left by an earlier ON_CREATE so the old collector stops before a new one
        // starts writing into history.
        scope?.cancel()

        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main).apply {
            launch {
                // The query has no filter, so the flow carries all ItemRecord rows and emits again
                // whenever the results change.
                val historyFlow = read {
                    val realmResults = realm.where(ItemRecord::class.java).findAll()
                    realmResults.toFlow()
                }
                // The !! holds because history is assigned before this coroutine launches and is
                // only nulled after the scope is cancelled.
                historyFlow.collect { records ->
                    history!!.value = records
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        // The scope is cancelled before history is nulled so the collector cannot reach a null
        // history.
        scope?.cancel()
        scope = null
        history = null
        ServiceLocator.accountHistoryRealmRepository = null
    }

}
