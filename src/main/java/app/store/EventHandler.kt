/*
 * Declares the single entry point through which events reach a presenter.
 */
package app.store

interface EventHandler {
    fun dispatch(event: Event)
}
