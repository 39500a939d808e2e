/*
 * Holds a RealmScope block; invoking it runs that block inside RealmScope.write's transaction.
 */
package app.realm

import kotlinx.coroutines.CoroutineScope

internal class WriteBlockingScopeBlock<T>(private val block: suspend RealmScope.() -> T) {

    suspend operator fun invoke(scope: CoroutineScope) = RealmScope.write(block)
}
