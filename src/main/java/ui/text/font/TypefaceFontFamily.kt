package ui.text.font

/**
 * A [FontFamily] that can be loaded synchronously.
 */
sealed class TypefaceFontFamily : FontFamily(canLoadSynchronously = true)
