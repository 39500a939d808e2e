package ui.text.font

/**
 * A [FontFamily] for an already loaded typeface.
 */
class LoadedFontFamily protected constructor() : FontFamily(canLoadSynchronously = false) {

    /**
     * Every LoadedFontFamily equals every other one, whatever instance it is.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedFontFamily) return false

        return true
    }

    // There is no typeface to hash, so hashing fails
    override fun hashCode(): Int {
        // This throws when used as a key, for example in a HashSet or a HashMap.
        throw NullPointerException()
    }

    override fun toString(): String {
        return "LoadedFontFamily(typeface=null)"
    }
}
