package textformat

/**
 * Builds a line such as "Fee: 12.50 EUR" from its parts, in the order given.
 */
object TextFormatter {
    fun format(vararg parts: String?): String = parts.joinToString("") { it.orEmpty() }
}
