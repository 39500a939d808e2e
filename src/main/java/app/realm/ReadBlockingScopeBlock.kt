/*
 * Holds a RealmScope block; invoking it runs that block via RealmScope.read.
 */
package app.realm

import kotlinx.coroutines.CoroutineScope

internal class ReadBlockingScopeBlock<T>(private val block: suspend RealmScope.() -> T) {

    suspend operator fun invoke(scope: CoroutineScope) = RealmScope.read(block)
}
