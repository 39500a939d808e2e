/*
 * Command2 with an optional target screen. Two instances are equal when their screens are equal,
 * including when both are null.
 */
package app.navigation

class BackToCommand(screen: Screen?) : Command2 {

    val screen: Screen? = screen

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is BackToCommand -> screen == other.screen
            else -> false
        }
    }

    /**
     * A null screen hashes to 0, so all null-target instances share a hash.
     */
    override fun hashCode(): Int = screen.hashCode()

    override fun toString(): String = "BackTo(screen=$screen)"
}
