package ui.text.font

/**
 * Base class of the font families.
 *
 * The predefined families are found in [FontFamily.Companion].
 *
 * @see LoadedFontFamily
 * @see FontFamily.Companion
 */
sealed class FontFamily(canLoadSynchronously: Boolean) {

    /**
     * Default is typed as a TypefaceFontFamily, so it loads synchronously. The named families wrap
     * generic names such as "sans-serif".
     */
    companion object {
        /** The default font family. */
        val Default: TypefaceFontFamily = DefaultFontFamily()

        /** The font family using the sans serif typeface. */
        val SansSerif: NamedFontFamily = NamedFontFamily("sans-serif")

        /** The font family using the serif typeface. */
        val Serif: NamedFontFamily = NamedFontFamily("serif")

        /** The font family using the monospace typeface. */
        val Monospace: NamedFontFamily = NamedFontFamily("monospace")

        /** The font family using the cursive typeface. */
        val Cursive: NamedFontFamily = NamedFontFamily("cursive")
    }
}
