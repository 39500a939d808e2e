package app.text

/**
 * Where the caret goes after an input's text is replaced by a reformatted one.
 */
object CaretCalculator {

    /**
     * selection is the old caret offset plus the new text's length; taking the old text's length
     * away shifts the caret by the change in length. The result stays within lowerBound and
     * insertCount, the new text's length.
     */
    @JvmStatic
    fun caretPosition(oldText: String, selection: Int, insertCount: Int, lowerBound: Int): Int =
        (selection - oldText.length).coerceIn(lowerBound, insertCount)
}
