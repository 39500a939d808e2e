/*
 * Shared state for posting navigation commands: a receiver slot, a list of pending command arrays,
 * and a main-looper Handler.
 */
package app.navigation

import android.os.Handler
import android.os.Looper
import com.github.terrakok.cicerone.Command

class CommandQueue {

    var commandReceiver: CommandReceiver? = null
    val pendingCommands: MutableList<Array<Command>> = mutableListOf()
    /**
     * BaseRouter.executeCommands posts through this handler, so batches run on the main thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
}
