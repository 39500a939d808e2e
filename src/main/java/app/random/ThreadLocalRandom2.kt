/*
 * Serves the random property by casting the per-instance ImplStorage value to java.util.Random.
 */
package app.random

import java.util.Random

internal class ThreadLocalRandom2 : RandomSource() {

    private val implStorage = ImplStorage()

    override val random: Random
        get() = implStorage.get() as Random
}
