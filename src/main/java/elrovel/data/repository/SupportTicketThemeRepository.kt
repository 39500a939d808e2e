/*
 * Exposes all Tag rows from Realm as a flow of support ticket themes. ON_CREATE registers the
 * instance in ServiceLocator and opens the flow inside readBlocking. ON_DESTROY clears both, so
 * callers must treat themes as absent outside that span. The reader and writer scopes add nothing
 * to their base classes.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import io.realm.RealmResults
import io.realm.Realm
import io.realm.RealmQuery
import app.services.ServiceLocator
import kotlinx.coroutines.flow.Flow
import app.realm.RealmRepository
import androidx.lifecycle.LifecycleObserver
import model.realm.Tag
import io.realm.kotlin.toFlow

class SupportTicketThemeRepository : RealmRepository<SupportTicketThemeRepository.SupportTicketThemeReadScope, SupportTicketThemeRepository.SupportTicketThemeWriteScope>(), LifecycleObserver {

    /**
     * Null before ON_CREATE and after ON_DESTROY; otherwise it emits the Tag results again
     * whenever they change.
     */
    var themes: Flow<RealmResults<Tag>>? = null

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.supportTicketThemeRepository = this
        this.readBlocking {
            themes = realm.run {
                where(Tag::class.java)
                    .findAll()
                    .toFlow()
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        themes = null
        ServiceLocator.supportTicketThemeRepository = null
    }

    /**
     * These override the base class factories so that its scopes are typed as this repository's
     * own reader and writer classes.
     */
    override fun createReader(realm: Realm): SupportTicketThemeReadScope {
        return SupportTicketThemeReadScope(realm)
    }

    override fun createWriter(realm: Realm): SupportTicketThemeWriteScope {
        return SupportTicketThemeWriteScope(realm)
    }

    class SupportTicketThemeReadScope(realm: Realm) : RealmReader(realm = realm) {
        
    }

    class SupportTicketThemeWriteScope(realm: Realm) : RealmWriter(realm = realm) {
        
    }
}
