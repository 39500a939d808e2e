package cardinput

import android.widget.EditText

/**
 * Puts a reformatted text into an input field and places the selection in it.
 */
object CardInputUtils {

    /**
     * The selection runs from selectionStart to the old selection end shifted by the change in
     * length (oldToIndex is the old end plus the new text's length), kept within lowerBound and
     * insertCount, the new text's length.
     */
    @JvmStatic
    fun replaceText(
        oldText: String,
        oldToIndex: Int,
        insertCount: Int,
        lowerBound: Int,
        editText: EditText,
        newText: String,
        selectionStart: Int,
    ) {
        editText.setText(newText)
        editText.setSelection(selectionStart, (oldToIndex - oldText.length).coerceIn(lowerBound, insertCount))
    }
}
