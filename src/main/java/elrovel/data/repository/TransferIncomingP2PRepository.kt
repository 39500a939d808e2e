/*
 * Exposes incoming P2P transfers, stored as InputP2P rows, from Realm as a flow and lets callers
 * look one up by id. ON_CREATE registers the instance in ServiceLocator and opens the flow inside
 * readBlocking. ON_DESTROY clears the flow and the registration. Lookups go through the read
 * scope, which builds its query with RealmQueryFactory.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.account.list.RealmQueryFactory
import model.InputP2P
import io.realm.RealmResults
import io.realm.Realm
import io.realm.RealmQuery
import app.services.ServiceLocator
import kotlinx.coroutines.flow.Flow
import app.realm.RealmRepository
import androidx.lifecycle.LifecycleObserver
import io.realm.kotlin.toFlow

class TransferIncomingP2PRepository : RealmRepository<TransferIncomingP2PRepository.TransferIncomingP2PReadScope, TransferIncomingP2PRepository.TransferIncomingP2PWriteScope>(), LifecycleObserver {

    /**
     * Null outside the span from ON_CREATE to ON_DESTROY; while set, it emits all InputP2P results
     * whenever they change.
     */
    var incomingTransfers: Flow<RealmResults<InputP2P>>? = null

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.transferIncomingP2PRepository = this
        this.readBlocking {
            incomingTransfers = realm.run {
                where(InputP2P::class.java)
                    .findAll()
                    .toFlow()
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        incomingTransfers = null
        ServiceLocator.transferIncomingP2PRepository = null
    }

    override fun createReader(realm: Realm): TransferIncomingP2PReadScope {
        return TransferIncomingP2PReadScope(realm)
    }

    override fun createWriter(realm: Realm): TransferIncomingP2PWriteScope {
        return TransferIncomingP2PWriteScope(realm)
    }

    class TransferIncomingP2PReadScope(realm: Realm) : RealmReader(realm = realm) {

        /**
         * Filters on the id field and returns the first match, or null when no row has that id.
         * The result is a managed object of this scope's Realm.
         */
        fun findById(id: Long): InputP2P? {
            return RealmQueryFactory.create(
                realm,
                realm,
                InputP2P::class.java
            ).apply {
                equalTo("id", id)
            }.findFirst()
        }
    }

    class TransferIncomingP2PWriteScope(realm: Realm) : RealmWriter(realm = realm)
}
