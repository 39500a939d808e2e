package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.realm.RealmRepository
import androidx.lifecycle.LifecycleObserver
import app.services.ServiceLocator
import io.realm.Realm

/**
 * Only registers itself in ServiceLocator between ON_CREATE and ON_DESTROY. Its reader and writer
 * add nothing to the base RealmRepository types.
 */
class AvailableTransferRepository: RealmRepository(), LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.availableTransferRepository = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.availableTransferRepository = null
    }

    override fun createReader(realm: Realm): RealmRepository.RealmReader {
        return AvailableTransferAccessor(realm)
    }

    override fun createWriter(realm: Realm): RealmRepository.RealmWriter {
        return AvailableTransferSnapshot(realm)
    }

    class AvailableTransferAccessor(realm: Realm): RealmRepository.RealmReader(realm)

    class AvailableTransferSnapshot(realm: Realm): RealmRepository.RealmWriter(realm)
}
