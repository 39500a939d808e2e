/*
 * Adapts this package's Sequence to Kotlin's Iterable, delegating each iterator() call.
 */
package sequence

class SequenceWrapper<T>(
    private val sequence: Sequence<T>
) : Iterable<T> {
    override fun iterator(): Iterator<T> = sequence.iterator()
}
