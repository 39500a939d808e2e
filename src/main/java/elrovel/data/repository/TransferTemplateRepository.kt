/*
 * Exposes transfer templates, stored as TransferTypeEntity rows, from Realm as a flow and finds a
 * single template by id. ON_CREATE registers the instance in ServiceLocator and builds the flow
 * within readBlocking. ON_DESTROY sets templates to null and removes the registration. The write
 * scope adds nothing to its base class.
 */
package elrovel.data.repository

import app.transfer.model.TransferTypeEntity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.account.list.RealmQueryFactory
import io.realm.RealmResults
import io.realm.Realm
import io.realm.RealmQuery
import app.services.ServiceLocator
import kotlinx.coroutines.flow.Flow
import app.realm.RealmRepository
import androidx.lifecycle.LifecycleObserver
import io.realm.kotlin.toFlow

class TransferTemplateRepository : RealmRepository<TransferTemplateRepository.TransferTemplateReadScope, TransferTemplateRepository.TransferTemplateWriteScope>(), LifecycleObserver {

    /**
     * Available only between ON_CREATE and ON_DESTROY. Each emission is the full set of
     * TransferTypeEntity results after a change.
     */
    var templates: Flow<RealmResults<TransferTypeEntity>>? = null

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.transferTemplateRepository = this
        this.readBlocking {
            templates = realm.run {
                where(TransferTypeEntity::class.java)
                    .findAll()
                    .toFlow()
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        templates = null
        ServiceLocator.transferTemplateRepository = null
    }

    override fun createReader(realm: Realm): TransferTemplateReadScope {
        return TransferTemplateReadScope(realm)
    }

    override fun createWriter(realm: Realm): TransferTemplateWriteScope {
        return TransferTemplateWriteScope(realm)
    }

    class TransferTemplateReadScope(realm: Realm) : RealmReader(realm = realm) {

        /**
         * Builds the query with RealmQueryFactory, restricts id to the given value and returns the
         * first match, or null when none exists.
         */
        fun findById(id: Long): TransferTypeEntity? {
            return RealmQueryFactory.create(
                realm,
                realm,
                TransferTypeEntity::class.java
            ).apply {
                equalTo("id", id)
            }.findFirst()
        }
    }

    class TransferTemplateWriteScope(realm: Realm) : RealmWriter(realm = realm)
}
