package ui.text.font

/** The platform's default font family ([FontFamily.Default]). */
class DefaultFontFamily internal constructor() : TypefaceFontFamily()
