/*
 * Exposes every UserRecord row from Realm as a flow of web operation confirmations. ON_CREATE
 * publishes the instance in ServiceLocator and opens the flow within readBlocking. ON_DESTROY
 * clears the flow before removing the registration. The read and write scopes only wrap the Realm
 * they receive and add no queries.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.profile.UserRecord
import io.realm.RealmResults
import io.realm.Realm
import io.realm.RealmQuery
import app.services.ServiceLocator
import kotlinx.coroutines.flow.Flow
import app.realm.RealmRepository
import androidx.lifecycle.LifecycleObserver
import io.realm.kotlin.toFlow

class WebOperationConfirmationRepository : RealmRepository<WebOperationConfirmationRepository.WebOperationConfirmationReadScope, WebOperationConfirmationRepository.WebOperationConfirmationWriteScope>(), LifecycleObserver {

    /**
     * Null until ON_CREATE and again after ON_DESTROY, so collectors must check it. While set, it
     * emits the UserRecord results again on every change.
     */
    var confirmations: Flow<RealmResults<UserRecord>>? = null

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.webOperationConfirmationRepository = this
        this.readBlocking {
            confirmations = realm.run {
                where(UserRecord::class.java)
                    .findAll()
                    .toFlow()
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        confirmations = null
        ServiceLocator.webOperationConfirmationRepository = null
    }

    /**
     * These return this repository's own scope types for the Realm passed in.
     */
    override fun createReader(realm: Realm): WebOperationConfirmationReadScope {
        return WebOperationConfirmationReadScope(realm)
    }

    override fun createWriter(realm: Realm): WebOperationConfirmationWriteScope {
        return WebOperationConfirmationWriteScope(realm)
    }

    class WebOperationConfirmationReadScope(realm: Realm) : RealmReader(realm = realm) {
        
    }

    class WebOperationConfirmationWriteScope(realm: Realm) : RealmWriter(realm = realm) {
        
    }
}
