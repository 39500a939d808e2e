/*
 * Takes over as the process-wide default uncaught exception handler on create and hands the
 * previous one back on destroy. Meanwhile each uncaught exception is passed only to that saved
 * handler.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver

/**
 * Forwards uncaught exceptions to the default handler that was installed before.
 */
class UncaughtExceptionManager : Thread.UncaughtExceptionHandler, LifecycleObserver {
    @JvmField
    var defaultHandler: Thread.UncaughtExceptionHandler? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        // Captured before installing this, otherwise the saved handler would be this object and
        // forwarding would recurse.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // With no earlier handler, the exception is dropped and nothing else happens.
        if (defaultHandler != null) {
            defaultHandler!!.uncaughtException(thread, throwable)
        }
    }
}
