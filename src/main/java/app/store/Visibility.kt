/*
 * Declares a pair of show and hide hooks that take no arguments and return nothing.
 */
package app.store

interface Visibility {
    fun show()
    fun hide()
}
