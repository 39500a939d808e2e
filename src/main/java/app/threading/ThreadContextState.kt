/*
 * Holds up to n thread-context elements and their previous values, filled in order as index
 * advances.
 */
package app.threading

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class ThreadContextState(val context: CoroutineContext, n: Int) {
    var index = 0
    val oldValues = arrayOfNulls<Any?>(n)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
}
