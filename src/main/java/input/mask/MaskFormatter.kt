/*
 * Turns a mask into a list of slots once, then fits typed text to those slots. The result holds
 * the formatted text with its caret moved, the extracted value, a score of how well the input
 * fitted and whether the mask is filled. apply walks the input and the slots together, and maps
 * the caret from input position to output position on the way.
 */
package input.mask

import input.caret.CaretString
import input.caret.Notation

/**
 * Formats text by a mask such as "[000]{ }[000]": inside [] a 0 is a required digit, 9 an optional
 * digit, A / a a required / optional letter, _ / - a required / optional letter or digit, and a
 * custom notation's character accepts its characterSet; inside {} characters are written into both
 * the text and the extracted value; characters outside brackets go into the text only.
 */
class MaskFormatter(mask: String, private val customNotations: List<Notation>) {
    private class Slot(val literal: Char?, val inValue: Boolean, val optional: Boolean, val accepts: (Char) -> Boolean)

    class Result(val formattedText: CaretString, val extractedValue: String, val affinity: Int, val complete: Boolean)

    private val slots: List<Slot> = parse(mask)

    /**
     * For "[000]{ }[000]" both lengths are 7; for "+7 [000]" the text length is 6 and the value
     * length is 3.
     */
    fun totalTextLength(): Int = slots.size

    fun totalValueLength(): Int = slots.count { it.inValue }

    fun apply(value: CaretString): Result {
        val input = value.text
        val autocomplete = when (val gravity = value.caretGravity) {
            is CaretString.CaretGravity.Forward -> gravity.sticky
            is CaretString.CaretGravity.Backward -> false
        }
        val text = StringBuilder()
        val extracted = StringBuilder()
        var affinity = 0
        var caret = -1
        var i = 0
        var slotIndex = 0
        while (slotIndex < slots.size && i < input.length) {
            // Checked before the slot acts, so a literal inserted at the caret lands after it:
            // "1234" with caret 3 under "[000]{ }[000]" puts the caret at 3, before the space.
            if (i == value.caretPosition && caret < 0) caret = text.length
            val slot = slots[slotIndex]
            val c = input[i]
            if (slot.literal != null) {
                text.append(slot.literal)
                if (slot.inValue) extracted.append(slot.literal)
                // A typed character equal to the literal is consumed and scores a point. Otherwise
                // the literal is inserted and the same character tries the next slot.
                if (c == slot.literal) { i++; affinity++ }
                slotIndex++
            } else if (slot.accepts(c)) {
                text.append(c); extracted.append(c); i++; affinity++; slotIndex++
            } else if (slot.optional) {
                slotIndex++
            } else {
                // A required slot that rejects the character drops it, costs a point and stays on
                // the same slot.
                i++; affinity--
            }
        }
        // Input left over once the slots run out costs a point each: "1234" under "[00]" ends with
        // affinity 2 - 2 = 0.
        affinity -= input.length - i
        // Only a sticky forward caret fills in the literals that follow, stopping at the first
        // value slot, so "123" becomes "123 ".
        if (autocomplete) {
            while (slotIndex < slots.size && slots[slotIndex].literal != null) {
                val literal = slots[slotIndex++].literal!!
                text.append(literal)
                if (slots[slotIndex - 1].inValue) extracted.append(literal)
            }
        }
        if (caret < 0 || value.caretPosition >= input.length) caret = text.length
        // Literals not yet written still count as filled, so "123" under "[000]{ }" is complete.
        val complete = slots.drop(slotIndex).all { it.optional || it.literal != null }
        return Result(CaretString(text.toString(), caret, value.caretGravity), extracted.toString(), affinity, complete)
    }

    private fun parse(mask: String): List<Slot> {
        val result = ArrayList<Slot>()
        var block = ' '
        for (c in mask) {
            when {
                c == '[' || c == '{' -> block = c
                c == ']' || c == '}' -> block = ' '
                block == '{' -> result.add(Slot(c, true, false) { false })
                block == '[' -> result.add(valueSlot(c))
                else -> result.add(Slot(c, false, false) { false })
            }
        }
        return result
    }

    /**
     * Custom notations are looked up first, so one can redefine 0, 9, A and the rest. Any other
     * character inside [] becomes a literal that also goes into the value.
     */
    private fun valueSlot(c: Char): Slot {
        customNotations.firstOrNull { it.character == c }?.let { notation ->
            return Slot(null, true, notation.isOptional) { it == notation.characterSet }
        }
        return when (c) {
            '0', '9' -> Slot(null, true, c == '9') { it.isDigit() }
            'A', 'a' -> Slot(null, true, c == 'a') { it.isLetter() }
            '_', '-' -> Slot(null, true, c == '-') { it.isLetterOrDigit() }
            else -> Slot(c, true, false) { false }
        }
    }

    companion object {
        val cache: MutableMap<String, MaskFormatter> = HashMap()
    }
}
