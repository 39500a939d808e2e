/*
 * Lets the store hand out independent copies of a state through clone.
 */
package app.store

interface CopyableState {
    fun clone(): CopyableState
}
