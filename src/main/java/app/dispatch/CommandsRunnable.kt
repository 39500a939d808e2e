package app.dispatch

import app.navigation.Command2
import app.navigation.CommandQueue

/**
 * Hands the commands to the attached receiver, or keeps them until one is attached.
 */
class CommandsRunnable(
    private val commandQueue: CommandQueue,
    private val commands: Array<out Command2>
) : Runnable {

    override fun run() {
        val receiver = commandQueue.commandReceiver
        if (receiver != null) receiver.execute(arrayOf(*commands)) else commandQueue.pendingCommands.add(arrayOf(*commands))
    }
}
