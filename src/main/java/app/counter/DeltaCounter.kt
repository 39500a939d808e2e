/*
 * Holds one mutable integer count, starting at zero, with readable text.
 */
package app.counter

data class DeltaCounter(var count: Int = 0) {

    override fun toString(): String {
        return "DeltaCounter(count=$count)"
    }

}
