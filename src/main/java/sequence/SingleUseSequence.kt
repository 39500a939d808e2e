package sequence

/** A sequence that may be iterated only once (asSequence wraps a bare iterator in it); a second iteration throws. */
class SingleUseSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private var sequence: Sequence<T>? = sequence

    override fun iterator(): Iterator<T> {
        val once = sequence ?: throw IllegalStateException("This sequence can be consumed only once.")
        sequence = null
        return once.iterator()
    }
}
