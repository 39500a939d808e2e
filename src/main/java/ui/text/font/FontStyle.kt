package ui.text.font

/**
 * Valid values for fontStyle.
 *
 * There are two values, ([FontStyle.Normal] or [FontStyle.Italic]. Other values are reported
 * as "Invalid".
 *
 *  Value | Name   | Description
 *  ----- | ------ | -----------
 *      0 | Normal | Use the upright glyphs
 *      1 | Italic | Use glyphs designed for slanting
 */
inline class FontStyle(val value: Int) {

    companion object {
        /**
         * Normal font style.
         *
         * Use the upright glyphs.
         */
        val Normal = FontStyle(0)

        /**
         * Italic font style.
         *
         * Use glyphs designed for slanting.
         */
        val Italic = FontStyle(1)

        /**
         * @return A String representation of the fontStyle value.
         */
        fun styleName(value: FontStyle): String {
            // Any value other than 0 or 1 is named "Invalid". For example, FontStyle(2).toString()
            // returns "Invalid".
            return when (value) {
                Normal -> "Normal"
                Italic -> "Italic"
                else -> "Invalid"
            }
        }
    }

    override fun toString(): String {
        // This shows the style name rather than the raw number, so Italic prints as "Italic".
        return "${styleName(this@FontStyle)}"
    }
}
