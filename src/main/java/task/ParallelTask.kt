package task

/**
 * Runs the tasks handed to it in one call, one after another, on the calling thread.
 */
class ParallelTask {
    fun execute(vararg tasks: Runnable) {
        tasks.forEach { it.run() }
    }
}
