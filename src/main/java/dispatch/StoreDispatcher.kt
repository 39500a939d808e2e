package dispatch

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.store.TaskRunner

/**
 * Runs the stores' tasks on the main thread: execute runs at once when called there, schedule always posts.
 */
class StoreDispatcher(context: Context) : TaskRunner {
    private val handler = Handler(context.mainLooper)

    override fun schedule(task: () -> Unit) {
        handler.post(app.services.TaskRunner(task, 0))
    }

    override fun execute(task: () -> Unit) {
        if (Looper.myLooper() == handler.looper) task() else handler.post(app.services.TaskRunner(task, 1))
    }
}
