/*
 * Opens the app's encrypted Realm database at startup. RealmKeyStore supplies the current 64-byte
 * key and a list of candidate keys, and an existing file is probed with each candidate until one
 * opens it. If the file's schema version or key differs from the current ones, AuthorizationCache
 * copies the login data out, the file is deleted and rebuilt with the current key and schema, and
 * the data is written back. The resulting configuration becomes Realm's default, and one instance
 * stays open in a RealmHolder tied to the creating thread until destroy.
 */
package elrovel.manager

import android.content.Context
import android.util.Base64
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import crypto.AeadCrypto
import androidx.lifecycle.LifecycleObserver
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmFileException
import app.services.ServiceLocator
import app.realm.RealmFileConfig
import app.realm.RealmHolder
import app.account.info.AccountInfo
import app.verification.VerificationStatus
import java.io.File
import java.security.SecureRandom

class RealmManager(val context: Context) : LifecycleObserver {

    /**
     * This is set only at the end of a successful create, and destroy closes the realm it holds.
     */
    var realmHolder: RealmHolder? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        // Realm.init must run before any configuration or instance is built.
        Realm.init(context)

        val rootFile = File(context.filesDir.absolutePath)
        val encryptedFile = "com.walletapp.realm"
        // This is compared with the version stored in the file, and any difference leads to the
        // copy, delete and rebuild path below.
        val schemaVersion = 10303012L

        val realmKeyStore = RealmKeyStore(context)
        val authorizationCache = AuthorizationCache()

        // This runs before the file is probed, so a key is generated and stored even on a first
        // launch when no file exists yet.
        val authorizationKey = realmKeyStore.getOrCreateKey(context)

        val fileConfig = if (rootFile.resolve(encryptedFile).exists()) {
            // look for a key that opens the existing file
            var keyFound = false
            var workingKey: ByteArray? = null
            // Candidates are tried in list order, and a null entry opens the file without
            // encryption.
            for (key in realmKeyStore.getKeys(context) ?: listOf(null)) {
                val config = RealmConfiguration.Builder()
                    .apply {
                        directory(rootFile)
                        name(encryptedFile)
                        if (key != null) encryptionKey(key)
                    }
                    .build()

                try {
                    // A DynamicRealm opens without matching model classes, so this tests only the
                    // key. A wrong key raises RealmFileException, and the loop moves on to the
                    // next candidate.
                    DynamicRealm.getInstance(config).close()
                    // The copy keeps the chosen key apart from the candidate array.
                    workingKey = key?.copyOf()
                    keyFound = true
                    realmKeyStore.markKeyUsable(context, key)
                    break
                } catch (exception: RealmFileException) {
                    realmKeyStore.markKeyUnusable(context, key)
                }
            }

            // If no candidate opens the file, startup fails instead of overwriting data it cannot
            // read.
            if (!keyFound) throw IllegalStateException()

            val realmConfig = RealmConfiguration.Builder()
                .apply {
                    directory(rootFile)
                    name(encryptedFile)
                    workingKey?.let { encryptionKey(it) }
                }
                .build()

            val realmVersion = DynamicRealm.getInstance(realmConfig).use { realm ->
                realm.version
            }

            when {
                // Realm reports -1 for a file with no schema version, and such a file is left as
                // it is.
                realmVersion == -1L -> Unit
                // The file is used unchanged only if both the version and the key match. For
                // example, a file that opened with a fallback key at version 10303012 still goes
                // to the rebuild branch, because its key differs from the current one.
                schemaVersion == realmVersion && authorizationKey.contentEquals(workingKey) -> Unit
                else -> {
                    // keep the authorization data, recreate the file with the current key and schema
                    val realmMigrationConfig = RealmConfiguration.Builder()
                        .apply {
                            directory(rootFile)
                            name(encryptedFile)
                            workingKey?.let { encryptionKey(it) }
                            this.schemaVersion(schemaVersion)
                            // These flags let this synchronous work run on the main thread, where
                            // Realm otherwise refuses writes and queries.
                            allowWritesOnUiThread(true)
                            allowQueriesOnUiThread(true)
                        }
                        .build()

                    // The file is read through a DynamicRealm so that older classes can be read
                    // without matching model classes. use closes it before the delete below.
                    DynamicRealm.getInstance(realmMigrationConfig).use { realm ->
                        authorizationCache.migrateFromRealm(realm, realmVersion, schemaVersion)
                    }

                    // Realm refuses to delete a file that is still open, so this must come after
                    // the use block above has closed the instance.
                    Realm.deleteRealm(realmMigrationConfig)

                    val realmRebuildConfig = RealmConfiguration.Builder()
                        .apply {
                            directory(rootFile)
                            name(encryptedFile)
                            // The rebuilt file gets the current key, so the next start takes the
                            // unchanged branch.
                            encryptionKey(authorizationKey)
                            this.schemaVersion(schemaVersion)
                            allowWritesOnUiThread(true)
                            allowQueriesOnUiThread(true)
                        }
                        .build()

                    // A typed instance creates the file with the current schema before the cached
                    // data is inserted.
                    Realm.getInstance(realmRebuildConfig).use { realm ->
                        authorizationCache.saveToRealm(realm)
                    }
                }
            }

            // Both branches describe the same file with the current key and schema, whether or not
            // the file existed before.
            RealmFileConfig(rootFile, encryptedFile, authorizationKey, schemaVersion)
        } else {
            RealmFileConfig(rootFile, encryptedFile, authorizationKey, schemaVersion)
        }

        val realmConfig = RealmConfiguration.Builder()
            .apply {
                fileConfig.directory?.let { directory(it) }
                // A null or empty name leaves Realm's default file name in place.
                fileConfig.fileName?.takeIf { it.isNotEmpty() }?.let { name(it) }
                fileConfig.encryptionKey?.let { encryptionKey(it) }
                this.schemaVersion(fileConfig.schemaVersion)
            }
            .build()

        Realm.setDefaultConfiguration(realmConfig)

        // If the default instance fails to open, the file is deleted and opened again empty. A
        // second failure propagates.
        val defaultRealm = try {
            Realm.getDefaultInstance()
        } catch (exception: Throwable) {
            closeRealm(null)
            Realm.getDefaultConfiguration()?.let { Realm.deleteRealm(it) }
            Realm.getDefaultInstance()
        }
        // This probe instance is closed at once, and the long-lived instance is opened below.
        closeRealm(defaultRealm!!)

        val holder = RealmHolder()
        val defaultConfiguration = Realm.getDefaultConfiguration()!!
        val threadId = Thread.currentThread().id
        val ownerThreadId = holder.threadId
        // A holder with no owner opens the default realm and records this thread. Realm instances
        // are confined to their thread, so destroy must run on this same thread.
        if (ownerThreadId == null) {
            if (holder.realm != null) throw IllegalStateException()
            holder.realm = Realm.getInstance(defaultConfiguration)
            holder.threadId = threadId
        } else {
            // A holder that already has an owner must belong to this thread and hold an open
            // realm, otherwise startup fails.
            if (ownerThreadId != threadId) throw IllegalStateException()
            if (holder.realm?.isClosed != false) throw IllegalStateException()
        }
        realmHolder = holder

        if (ServiceLocator.flipperManager != null) {
            Realm.getDefaultConfiguration()!!
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        // Destroy repeats the ownership checks from create. It then closes the realm and clears
        // both fields, so the holder has no owner again.
        realmHolder?.let { holder ->
            val threadId = Thread.currentThread().id
            val ownerThreadId = holder.threadId
            if (ownerThreadId == null) {
                if (holder.realm != null) throw IllegalStateException()
            } else {
                if (ownerThreadId != threadId) throw IllegalStateException()
                if (holder.realm?.isClosed != false) throw IllegalStateException()
                holder.realm!!.close()
                holder.realm = null
                holder.threadId = null
            }
        }

        // After this, getDefaultInstance has no configuration to use until create runs again.
        Realm.removeDefaultConfiguration()
    }

    fun closeRealm(realm: Realm?) {
        // Null and already closed instances are skipped, and listeners are removed before the
        // close.
        realm
            ?.takeIf { it.isClosed.not() }
            ?.run {
                removeAllChangeListeners()
                close()
            }
    }

    /**
     * Loads the key stored in shared preferences, decrypts it with AeadCrypto, and builds the
     * ordered candidate list used to probe an existing file. The shared preferences manager must
     * already be registered, or the !! throws.
     */
    class RealmKeyStore(context: Context) {
        var key: ByteArray? = null
        var fallbackKeys: List<ByteArray?> = emptyList()

        init {
            val preferences = ServiceLocator.sharedPreferencesManager!!.preferences!!
            val storedKey = preferences.getString("REALM_ENCRYPTION_KEY", null)
            if (storedKey != null) {
                // The preference holds the encrypted key as Base64 without line breaks. The empty
                // associated data must match what getOrCreateKey uses when encrypting.
                val encrypted = Base64.decode(storedKey.encodeToByteArray(), Base64.NO_WRAP)
                val result = AeadCrypto(context).aead.decrypt(encrypted, ByteArray(0))
                key = result
                // The decrypted key goes first in the candidate list only when it is 64 bytes, the
                // length Realm requires for a key.
                if (result.size == 64)
                    fallbackKeys = listOf(
                        result,
                        "|\\\ufffd\ufffd`\ufffd\ufffd\ufffd!>\ufffd\u019d\ufffd}\ufffd\ufffd\ufffd\"\ufffd\ufffd\n\ufffd\ufffd\ufffd\ufffd/\ufffd\t^".encodeToByteArray(),
                        null
                    )
            }

            // If no stored key was used, the candidates are the embedded byte string followed by
            // no key at all.
            if (fallbackKeys.isEmpty())
                fallbackKeys = listOf(
                    "|\\\ufffd\ufffd`\ufffd\ufffd\ufffd!>\ufffd\u019d\ufffd}\ufffd\ufffd\ufffd\"\ufffd\ufffd\n\ufffd\ufffd\ufffd\ufffd/\ufffd\t^".encodeToByteArray(),
                    null
                )
        }

        /**
         * Returns the loaded key. If there is none, it generates 64 random bytes, stores them
         * encrypted and Base64-encoded, and returns them. A newly generated key is not added to
         * fallbackKeys.
         */
        fun getOrCreateKey(context: Context): ByteArray {
            key?.let { return it }

            key = ByteArray(64).also { SecureRandom().nextBytes(it) }
            val encrypted = AeadCrypto(context).aead.encrypt(key!!, ByteArray(0))
            val encoded = Base64.encode(encrypted, Base64.NO_WRAP)

            val realmKeyPreferences = ServiceLocator.sharedPreferencesManager!!.preferences!!

            realmKeyPreferences.apply {
                // The remove and the put are separate edits applied in order, so the preference
                // ends up holding the new key.
                if (contains("REALM_ENCRYPTION_KEY"))
                    edit().remove("REALM_ENCRYPTION_KEY").apply()

                edit().putString("REALM_ENCRYPTION_KEY", encoded.decodeToString()).apply()
            }

            return key!!
        }

        fun getKeys(context: Context): List<ByteArray?>? = fallbackKeys

        /**
         * Both mark hooks do nothing, so probe results are not recorded.
         */
        fun markKeyUsable(context: Context, key: ByteArray?) = Unit

        fun markKeyUnusable(context: Context, key: ByteArray?) = Unit
    }

    /**
     * Holds the login data read from the old file between the delete and the rebuild.
     */
    class AuthorizationCache {
        var deviceId: String? = null
        var serverUrl: String? = null
        var login: String? = null
        var token: String? = null
        var pin: String? = null
        var verificationStatus: VerificationStatus? = null

        /**
         * The field names read depend on the stored version. Above 10005120 the id is "deviceID"
         * and the status is an enum name; from 88 through 10005120 it is "deviceId" and the status
         * is a legacy string. Versions below 88 read nothing. Only the first AuthorizationData
         * object is read, and missing fields stay null.
         */
        fun migrateFromRealm(realm: DynamicRealm, realmVersion: Long, schemaVersion: Long) {
            when {
                realmVersion > 10005120L -> {
                    if (realm.schema.contains("AuthorizationData")) {
                        realm.where("AuthorizationData").findFirst()?.let {
                            if (it.hasField("deviceID")) deviceId = it.getString("deviceID")
                            if (it.hasField("serverUrl")) serverUrl = it.getString("serverUrl")
                            if (it.hasField("login")) login = it.getString("login")
                            if (it.hasField("password")) it.getString("password")
                            if (it.hasField("token")) token = it.getString("token")
                            if (it.hasField("pin")) pin = it.getString("pin")
                            if (it.hasField("verificationStatusAsString")) {
                                val status = it.getString("verificationStatusAsString")
                                // An empty status or an unknown enum name becomes null instead of
                                // stopping the migration.
                                verificationStatus = try {
                                    if (status.isNullOrEmpty()) null else VerificationStatus.valueOf(status)
                                } catch (exception: IllegalArgumentException) {
                                    null
                                }
                            }
                        }
                    }
                }
                realmVersion in 88L..10005120L -> {
                    if (realm.schema.contains("AuthorizationData")) {
                        realm.where("AuthorizationData").findFirst()?.let {
                            if (it.hasField("deviceId")) deviceId = it.getString("deviceId")
                            if (it.hasField("serverUrl")) serverUrl = it.getString("serverUrl")
                            if (it.hasField("login")) login = it.getString("login")
                            if (it.hasField("password")) it.getString("password")
                            if (it.hasField("token")) token = it.getString("token")
                            if (it.hasField("pin")) pin = it.getString("pin")
                            // Legacy strings map to current values, for example "enabled" to
                            // NotVerified and "disabled" to Verified. Any other string throws and
                            // aborts startup.
                            if (it.hasField("verificationStatus")) verificationStatus = when (it.getString("verificationStatus")) {
                                null -> null
                                "Verified" -> VerificationStatus.Verified
                                "enabled" -> VerificationStatus.NotVerified
                                "NotVerified" -> VerificationStatus.NotVerified
                                "enabled_redirect_to_web" -> VerificationStatus.NotVerifiedRedirectToWeb
                                "disabled" -> VerificationStatus.Verified
                                "NotVerifiedRedirectToWeb" -> VerificationStatus.NotVerifiedRedirectToWeb
                                else -> throw IllegalStateException()
                            }
                        }
                    }
                }
            }
        }

        /**
         * Writes the cached values as one AccountInfo in a single transaction. All fields are
         * copied only when the server URL equals a fixed address and a status is known. Otherwise
         * only the device id and the login are set.
         */
        fun saveToRealm(realm: Realm) {
            val status = verificationStatus
            AccountInfo().apply {
                holder = this@AuthorizationCache.deviceId
                if (this@AuthorizationCache.serverUrl == "https://online.wallet.example/" && status != null) {
                    number = this@AuthorizationCache.serverUrl
                    currency = this@AuthorizationCache.login
                    title = this@AuthorizationCache.token
                    subtitle = this@AuthorizationCache.pin
                    kindEnum = status
                } else currency = this@AuthorizationCache.login
            }.also { schemaObject ->
                realm.executeTransaction { it.insertOrUpdate(schemaObject) }
            }
        }
    }
}
