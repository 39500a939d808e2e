/*
 * Declares start and stop hooks, both left empty by the presenters here.
 */
package app.store

interface Lifecycle {
    fun start()

    fun stop()
}
