package ui.text.font

/** One font of a family, by its weight and style (ResourceFont is one from the app's resources). */
interface Font {
    val weight: FontWeight
    val style: FontStyle
}
