/*
 * Gives Realm read and write scopes for support ticket posts and registers itself in
 * ServiceLocator between ON_CREATE and ON_DESTROY of the observed lifecycle. The read scope has no
 * queries of its own, and the write scope adds insertTicket.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import io.realm.Realm
import app.services.ServiceLocator
import app.realm.RealmRepository
import androidx.lifecycle.LifecycleObserver
import model.realm.Post

class SupportTicketRepository : RealmRepository<SupportTicketRepository.SupportTicketReadScope, SupportTicketRepository.SupportTicketWriteScope>(), LifecycleObserver {

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.supportTicketRepository = this
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.supportTicketRepository = null
    }

    override fun createReader(realm: Realm): SupportTicketReadScope {
        return SupportTicketReadScope(realm)
    }

    override fun createWriter(realm: Realm): SupportTicketWriteScope {
        return SupportTicketWriteScope(realm)
    }

    class SupportTicketReadScope(realm: Realm) : RealmReader(realm = realm) {
        
    }

    class SupportTicketWriteScope(realm: Realm) : RealmWriter(realm = realm) {
        /**
         * Realm insertOrUpdate needs an open write transaction. It replaces a stored Post that has
         * the same primary key instead of adding a duplicate.
         */
        fun insertTicket(item: Post) {
            realm.insertOrUpdate(item)
        }
    }
}
