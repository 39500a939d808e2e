package app.realm

import io.realm.Realm
import kotlinx.coroutines.runBlocking

/**
 * Blocks the calling thread while block reads from a Realm opened and closed for this call.
 */
internal fun <T> readBlocking(block: suspend (Realm) -> T): T =
    runBlocking { ReadBlockingScopeBlock<T> { block(realm) }(this) }

/**
 * As readBlocking, with block run in one transaction that is committed after it.
 */
internal fun <T> writeBlocking(block: suspend (Realm) -> T): T =
    runBlocking { WriteBlockingScopeBlock<T> { block(realm) }(this) }
