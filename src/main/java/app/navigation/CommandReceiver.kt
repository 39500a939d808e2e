/*
 * Accepts one batch of Command2 objects to run together.
 */
package app.navigation

interface CommandReceiver {
    fun execute(commands: Array<Command2>)
}
