package app.slot

/**
 * One position of an input mask: either a fixed character that the mask writes itself, or a place
 * for one typed character that [accepts] lets in.
 */
class Slot(val fixed: Char?, private val accepts: (Char) -> Boolean) {

    val tags = mutableSetOf<Int>()

    fun accepts(c: Char): Boolean = fixed == null && accepts.invoke(c)

    fun withTags(vararg tags: Int): Slot {
        this.tags.addAll(tags.toList())
        return this
    }
}
