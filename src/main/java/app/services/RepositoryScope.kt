package app.services

import app.realm.ReadBlockingScopeBlock
import app.realm.RealmScope
import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine block, for runBlocking, that runs block on a Realm opened and closed for it.
 */
internal fun <T> withRepositoryScope(block: suspend RealmScope.() -> T): suspend CoroutineScope.() -> T =
    { ReadBlockingScopeBlock(block)(this) }
