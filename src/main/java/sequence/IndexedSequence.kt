/*
 * A sequence that can also return a sub-sequence by chunk index.
 */
package sequence

interface IndexedSequence<T> : Sequence<T> {
    fun chunk(index: Int): Sequence<T>
}
