/*
 * Provides a main-thread Executor for posting work and a background ExecutorService. Both are
 * created on application create and released on destroy. execute and executeAction go to the
 * main-thread executor and silently drop work while it is null, which is before create and after
 * destroy.
 */
package elrovel.manager

import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.services.ServiceLocator
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ExecutorManager(val context: Context) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.executorManager = this

        executor = ContextCompat.getMainExecutor(context)

        // Uses a work-stealing pool on API 24 and above, and a fixed pool of two threads below
        // that.
        executorService = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Executors.newWorkStealingPool()
        } else {
            Executors.newFixedThreadPool(2)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        // shutdown refuses new tasks, then the destroy thread blocks for up to five seconds. If
        // tasks are still running after that, or the wait is interrupted, shutdownNow interrupts
        // them.
        try {
            executorService?.shutdown()
            executorService?.awaitTermination(5L, TimeUnit.SECONDS)
        } catch (ignored: InterruptedException) {
            // the forced shutdown below handles this case
        } finally {
            if (executorService?.isTerminated == false) {
                executorService?.shutdownNow()
            }
        }

        executor = null

        ServiceLocator.executorManager = null
    }

    fun execute(runnable: Runnable) {
        executor?.execute(runnable)
    }

    fun executeAction(action: () -> Unit) {
        executor?.execute { action() }
    }

    var executor: Executor? = null

    /**
     * Unlike executor, this is not set back to null on destroy.
     */
    var executorService: ExecutorService? = null
}
