package app.cardinput

import android.widget.EditText
import app.text.CaretCalculator

/**
 * Writes a card number supplied by state into its field and places the selection.
 */
object CardNumberFormatting {

    /**
     * Replaces the field's text with newText; the selection runs from selectionStart to the place
     * that CaretCalculator gives for selection, both kept within the new text.
     */
    fun applyText(
        oldText: String,
        selection: Int,
        insertCount: Int,
        lowerBound: Int,
        editText: EditText,
        newText: String,
        selectionStart: Int
    ) {
        editText.setText(newText)
        val end = CaretCalculator.caretPosition(oldText, selection, insertCount, lowerBound)
        editText.setSelection(selectionStart.coerceIn(0, newText.length), end.coerceIn(0, newText.length))
    }
}
