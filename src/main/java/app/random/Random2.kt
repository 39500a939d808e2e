/*
 * Defines a minimal random-integer abstraction whose default companion delegates to Kotlin's
 * shared Random.Default.
 */
package app.random

import java.io.Serializable

abstract class Random2 {

    abstract fun nextInt(): Int

    companion object Default : Random2(), Serializable {
        private val defaultImpl = kotlin.random.Random.Default

        override fun nextInt() = defaultImpl.nextInt()
    }
}
