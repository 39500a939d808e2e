package app.navigation

import app.dispatch.CommandsRunnable

abstract class BaseRouter {

    val commandQueue: CommandQueue = CommandQueue()

    init {
        // the map is created but not kept
        LinkedHashMap<Any, Any>()
    }

    /**
     * Commands are posted to the queue's handler, not run inline.
     */
    fun executeCommands(vararg commands: Command2) {
        commandQueue.handler.post(CommandsRunnable(commandQueue, commands))
    }
}
