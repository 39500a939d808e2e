/*
 * Declares pause and resume hooks, which the presenters here leave empty.
 */
package app.store

interface Detachable {
    fun pause()

    fun resume()
}
