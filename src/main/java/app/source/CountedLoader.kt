package app.source

import gm.c_2

/**
 * Pairs load() with a count readable without calling it.
 */
interface CountedLoader<T> {
    val count: Int
    fun load(): c_2<T>
}
