package app.threading

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * A stub symbol denoting that there are no [ThreadContextElement] to manage,
 * returned by [updateThreadContext] for contexts without such elements.
 */
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

/**
 * Updates context of all [ThreadContextElement] with values from the given [context].
 * The [oldState] is either null, the number of those elements or the only such element,
 * as returned by [countThreadContextElements]. The result is passed to [restoreThreadContext].
 */
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // Shadowed as a var so a null state can be replaced by the count computed below.
    @Suppress("NAME_SHADOWING")
    var oldState = oldState
    // When no state is passed, the elements are counted here; callers may pass an earlier count to
    // skip this scan.
    if (oldState == null) oldState = context.countThreadContextElements()
    when {
        // With no elements there is nothing to update, and this marker makes restoreThreadContext
        // return at once.
        oldState === 0 -> return NO_THREAD_ELEMENTS
        oldState is Int -> {
            // Several elements: each old value is stored at its element's index, in fold order, so
            // they can be undone later in reverse.
            return context.fold(ThreadContextState(context, oldState)) { state, element ->
                // contextual elements;
                if (element is ThreadContextElement<*>) {
                    @Suppress("UNCHECKED_CAST")
                    element as ThreadContextElement<Any?>
                    val oldValue = element.updateThreadContext(state.context)
                    state.oldValues[state.index] = oldValue
                    state.elements[state.index] = element
                    state.index++
                }

                state
            }
        }
        else -> {
            // A single element stands in for the count, and its old value is returned directly as
            // the state.
            @Suppress("UNCHECKED_CAST")
            return (oldState as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}

/**
 * Returns the number of [ThreadContextElement]s in this context,
 * or the element itself when it is the only one.
 */
internal fun CoroutineContext.countThreadContextElements(): Any =
    fold<Any?>(0) { countOrElement, element ->
        if (element is ThreadContextElement<*>) {
            // The first element replaces the 0 with itself, and a second turns it into 2. Three
            // elements give: element, then 2, then 3.
            val inCount = countOrElement as? Int ?: 1
            if (inCount == 0) element else inCount + 1
        } else countOrElement
    }!!

/**
 * Restores the elements updated by [updateThreadContext], using the state it returned.
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === NO_THREAD_ELEMENTS -> {
            return
        }
        oldState is ThreadContextState -> {
            // Restores in the reverse of the update order.
            for (i in oldState.elements.indices.reversed()) {
                oldState.elements[i]!!.restoreThreadContext(context, oldState.oldValues[i])
            }
        }
        else -> {
            // In the single-element case the state is that element's old value, so the element is
            // found again as the first ThreadContextElement.
            @Suppress("UNCHECKED_CAST")
            val element = context.fold<ThreadContextElement<*>?>(null) { acc, e ->
                acc ?: (e as? ThreadContextElement<*>)
            } as ThreadContextElement<Any?>
            element.restoreThreadContext(context, oldState)
        }
    }
}
