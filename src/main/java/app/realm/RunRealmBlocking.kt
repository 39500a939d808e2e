package app.realm

import kotlinx.coroutines.runBlocking

/**
 * Blocks the calling thread while block runs in one write transaction of a Realm opened for it.
 */
internal fun <T> runRealmBlocking(block: suspend RealmScope.() -> T): T =
    runBlocking { WriteBlockingScopeBlock(block)(this) }
