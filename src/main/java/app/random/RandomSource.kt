package app.random

import java.util.Random

/** A source of random numbers backed by a [java.util.Random] (ThreadLocalRandom2 gives one per thread). */
internal abstract class RandomSource {
    abstract val random: Random
}

/** One [java.util.Random] per thread, made on the thread's first read. */
internal class ImplStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}

/** Gives the [java.util.Random] to draw from (ThreadLocalRandomProvider gives the thread's own). */
abstract class RandomProvider {
    abstract fun getRandom(): Random
}
