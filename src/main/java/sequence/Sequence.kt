/*
 * Minimal contract here: anything able to produce an iterator of T.
 */
package sequence

interface Sequence<T> {
    operator fun iterator(): Iterator<T>
}
