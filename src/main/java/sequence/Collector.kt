/*
 * Receives values one at a time through a suspending emit.
 */
package sequence

abstract class Collector<T> {
    abstract suspend fun emit(value: T)
}
