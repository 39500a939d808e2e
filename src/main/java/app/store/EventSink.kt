/*
 * Functional callback for events, such as those StoreHandle.sendEffect reports back.
 */
package app.store

fun interface EventSink {
    fun onEvent(event: Event)
}
