/*
 * Declares registration of the event listener a presenter calls back; each call replaces the
 * previous one.
 */
package app.store

interface Subscribable {
    fun setEventListener(listener: (Event) -> Unit)
}
