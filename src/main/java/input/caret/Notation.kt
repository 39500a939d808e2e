/*
 * One pattern element: a fixed character, a character set and an optional flag.
 */
package input.caret

data class Notation(
    val character: Char? = '\u0000',
    val characterSet: Char? = null,
    val isOptional: Boolean = false
)
