/*
 * Command2 that replaces the current screen. Equality and hash follow the screen only.
 */
package app.navigation

class ReplaceCommand(val screen: Screen) : Command2 {

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other is ReplaceCommand -> screen == other.screen
            else -> false
        }

    override fun hashCode(): Int = screen.hashCode()

    override fun toString(): String = "Replace(screen=$screen)"
}
