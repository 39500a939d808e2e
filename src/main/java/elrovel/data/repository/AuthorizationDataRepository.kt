package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.dashboard.history.InitializeAuthorizationContinuation
import app.realm.RealmRepository
import app.realm.RealmScope
import app.realm.readBlocking
import app.services.ServiceLocator
import app.account.info.AccountInfo
import androidx.lifecycle.LifecycleObserver
import io.realm.Realm
import kotlinx.coroutines.runBlocking

class AuthorizationDataRepository: RealmRepository<AuthorizationDataRepository.AuthorizationDataAccessor, AuthorizationDataRepository.AuthorizationDataSnapshot>(), LifecycleObserver {

    override fun createReader(realm: Realm): AuthorizationDataAccessor {
        return AuthorizationDataAccessor(realm)
    }

    override fun createWriter(realm: Realm): AuthorizationDataSnapshot {
        return AuthorizationDataSnapshot(realm)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.authorizationDataRepository = this

        // Reads the stored AccountInfo once on create; the returned record is not kept.
        readBlocking { realm ->
            (createReader(realm) as AuthorizationDataAccessor).findAuthorizationData()
        }
        // Every start: an incomplete session is cleared, and the first start stores the default host.
        runBlocking { clearAuthorizationData() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.authorizationDataRepository = null
    }

    /**
     * Clears an incomplete session and restores the default host, as InitializeAuthorizationContinuation does.
     */
    suspend fun clearAuthorizationData() = RealmScope.read(InitializeAuthorizationContinuation(this))

    /**
     * A reader over realm whose authorizationData is the stored record, or null.
     */
    fun accessorWithData(realm: Realm): AuthorizationDataAccessor = createReader(realm)

    /**
     * Runs block on a writer in its own transaction and waits for it; the record is saved on release.
     */
    fun <T> writeTransactionSync(block: (AuthorizationDataSnapshot) -> T): T = writeBlocking { block(this) }

    class AuthorizationDataAccessor(realm: Realm): RealmRepository.RealmReader(realm) {
        /**
         * Returns the first stored AccountInfo, or null when none has been saved.
         */
        fun findAuthorizationData(): AccountInfo? {
            return realm.where(AccountInfo::class.java).findFirst()
        }

        val authorizationData: AccountInfo?
            get() = findAuthorizationData()
    }

    /**
     * Callers edit authorizationData, and release then passes that single record to realm.h0,
     * whether it was loaded or newly built.
     */
    class AuthorizationDataSnapshot(realm: Realm): RealmRepository.RealmWriter(realm) {
        val authorizationData: AccountInfo
        init {
            // Edits the stored record, or a fresh one when none exists yet.
            authorizationData = realm.where(AccountInfo::class.java).findFirst() ?: AccountInfo()
        }
        val data: AccountInfo
            get() = authorizationData

        override fun release() {
            realm.insertOrUpdate(authorizationData)
        }
    }

}
