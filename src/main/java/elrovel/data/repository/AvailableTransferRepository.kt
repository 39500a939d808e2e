/*
 * Registers a Realm-backed repository with ServiceLocator from ON_CREATE until ON_DESTROY clears
 * it. Its reader and writer add nothing to the RealmRepository base types, and createReader and
 * createWriter only wrap the given Realm, so reading and writing use what those base classes
 * provide.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.realm.RealmRepository
import androidx.lifecycle.LifecycleObserver
import app.services.ServiceLocator
import io.realm.Realm

class AvailableTransferRepository: RealmRepository<AvailableTransferRepository.AvailableTransferAccessor, AvailableTransferRepository.AvailableTransferSnapshot>(), LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.availableTransferRepository = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.availableTransferRepository = null
    }

    override fun createReader(realm: Realm): AvailableTransferAccessor {
        return AvailableTransferAccessor(realm)
    }

    override fun createWriter(realm: Realm): AvailableTransferSnapshot {
        return AvailableTransferSnapshot(realm)
    }

    class AvailableTransferAccessor(realm: Realm): RealmRepository.RealmReader(realm)

    class AvailableTransferSnapshot(realm: Realm): RealmRepository.RealmWriter(realm)
}
