/*
 * Command2 that pushes a screen. Equality and hash follow the screen only.
 */
package app.navigation

class ForwardCommand(val screen: Screen) : Command2 {

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other is ForwardCommand -> screen == other.screen
            else -> false
        }

    override fun hashCode(): Int = screen.hashCode()

    override fun toString(): String = "Forward(screen=$screen)"
}
