/*
 * Source that reports an item count and yields its items as a Sequence from load.
 */
package app.source

import kotlin.sequences.Sequence

interface CountedLoader<T> {
    val count: Int
    fun load(): Sequence<T>
}
