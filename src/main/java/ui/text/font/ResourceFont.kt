package ui.text.font

/**
 * Provides a resource based font, for use with FontFamily.
 *
 * @param resId The resource id
 * @param weight The weight of the font.
 * @param style The style of the font, normal or italic.
 */
data class ResourceFont(
    val resId: Int,
    override val weight: FontWeight,
    override val style: FontStyle
) : Font
