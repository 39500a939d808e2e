package sequence

fun <T> Iterator<T>.asSequence(): Sequence<T> {
    val iterator = this
    val sequence: Sequence<T> = object : Sequence<T> {
        // Each call returns this same iterator, so elements can be consumed only once.
        override fun iterator(): Iterator<T> = iterator
    }
    // Wrap so the sequence can only be iterated once, unless it already is wrapped
    return if (sequence !is SingleUseSequence<*>) SingleUseSequence(sequence) else sequence
}
