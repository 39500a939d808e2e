/*
 * Releases its ReentrantLock on close; callers must lock it first.
 */
package elrovel.util.sync

import java.io.Closeable
import java.util.concurrent.locks.ReentrantLock

class LockGuard : Closeable {
    val lock = ReentrantLock()

    override fun close() {
        lock.unlock()
    }
}
