package ui.text.font

/**
 * This creates a [FontFamily] from a font family name.
 */
class NamedFontFamily(val name: String) : TypefaceFontFamily()
