/*
 * Holds the next State and the character, set and optional flag one step produces.
 */
package input.caret

internal class Transition(
    val state: State,
    val character: Char?,
    val isOptional: Boolean,
    val characterSet: Char?
)
