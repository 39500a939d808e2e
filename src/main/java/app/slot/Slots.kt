package app.slot

/**
 * The slots that the card number mask is built from.
 */
object Slots {

    /** The first digit of a card number: any digit but 0. */
    fun leadingDigit(): Slot = Slot(null) { it in '1'..'9' }

    fun digit(): Slot = Slot(null) { it.isDigit() }

    /** A character the mask writes between groups; typing it is not needed. */
    fun separator(c: Char): Slot = Slot(c) { false }
}
