/*
 * Declares two ways of running a task; the presenters here only use execute.
 */
package app.store

interface TaskRunner {
    fun schedule(task: () -> Unit)

    fun execute(task: () -> Unit)
}
