/*
 * Turns navigation calls into Command2 batches. Each call passes one batch to executeCommands,
 * which posts it as a single runnable.
 */
package app.navigation

open class NavigationRouter : BaseRouter() {

    fun navigateTo(screen: Screen) {
        executeCommands(ForwardCommand(screen))
    }

    fun replaceWith(screen: Screen) {
        executeCommands(ReplaceCommand(screen))
    }

    fun replaceWithChain(vararg screens: Screen) {
        val commands = screens.mapIndexed { index, screen ->
            if (index == 0)
                ReplaceCommand(screen)
            else
                ForwardCommand(screen)
        }.toMutableList()
        // The BackTo(null) goes in front. For example, (A, B, C) posts BackTo(null), Replace(A),
        // Forward(B), Forward(C), and no screens posts just BackTo(null).
        commands.add(0, BackToCommand(null))
        executeCommands(*commands.toTypedArray())
    }

    fun backToThenReplace(screen: Screen) {
        executeCommands(BackToCommand(null), ReplaceCommand(screen))
    }

    fun exit() {
        executeCommands(BackCommand())
    }
}
