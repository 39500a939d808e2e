package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.schema.RealmSession
import io.realm.Realm
import io.realm.RealmQuery
import app.services.ServiceLocator
import lm.DataFlow
import app.realm.RealmRepository
import p3.FlipperCallback
import model.realm.Tag
import zc.toFlow

class SupportTicketThemeRepository : RealmRepository(), FlipperCallback {

    var themes: DataFlow<RealmSession<Tag>>? = null

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.supportTicketThemeRepository = this
        // themes stays null until this read runs on ON_CREATE, so consumers must handle null.
        this.read {
            themes = realm.i().run {
                RealmQuery(realm, Tag::class.java)
                    .c()
                    .toFlow()
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        // The flow is dropped before unregistering, so nothing reaches a stale flow through
        // ServiceLocator.
        themes = null
        ServiceLocator.supportTicketThemeRepository = null
    }

    /**
     * The read and write scopes add no methods. They only bind the realm for this repository.
     */
    override fun createReader(realm: Realm): RealmReader {
        return SupportTicketThemeReadScope(realm)
    }

    override fun createWriter(realm: Realm): RealmWriter {
        return SupportTicketThemeWriteScope(realm)
    }

    class SupportTicketThemeReadScope(realm: Realm) : RealmReader(realm = realm) {
        
    }

    class SupportTicketThemeWriteScope(realm: Realm) : RealmWriter(realm = realm) {
        
    }
}
