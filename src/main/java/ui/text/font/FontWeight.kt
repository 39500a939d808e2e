package ui.text.font

/**
 * Describes how strong a font is.
 *
 * Font weights can range from weight 1, the thinnest, to weight 1000, the heaviest. Also a few
 * pre-defined weights can be used to easy the usage.
 *
 * Values beyond [1..1000] are undefined and will cause runtime exception.
 *
 * @property weight weight value of FontWeight
 * @constructor constructing the FontWeight with weight value, valid value is in range [1, 1000]
 */
class FontWeight(val weight: Int) : Comparable<FontWeight> {
    init {
        // Weights outside 1..1000 throw IllegalArgumentException. For example, FontWeight(0) and
        // FontWeight(1001) both fail, while FontWeight(1) succeeds.
        require(weight in 1..1000) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    /**
     * Ordering uses the weight alone, so W100 < Normal < Black.
     */
    override operator fun compareTo(other: FontWeight): Int = weight.compareTo(other.weight)

    /**
     * Equality depends only on weight, so a separately built FontWeight(700) equals Bold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false

        return weight == other.weight
    }

    override fun hashCode(): Int {
        // Returning the weight keeps the hash consistent with equals, because equal weights give
        // equal hashes.
        return weight
    }

    override fun toString(): String {
        return "FontWeight(weight=$weight)"
    }

    /**
     * The aliases are the same instances as their W values, so Bold === W700 holds.
     */
    companion object {
        /** Thin, the least thick */
        val W100 = FontWeight(100)

        /** Extra Light */
        val W200 = FontWeight(200)

        /** Light */
        val W300 = FontWeight(300)

        /** Normal or Regular, the standard weight */
        val W400 = FontWeight(400)

        /** Medium is a font weight that is between normal and bold. */
        val W500 = FontWeight(500)

        /** Semi Bold, between medium and bold */
        val W600 = FontWeight(600)

        /** Bold, thick */
        val W700 = FontWeight(700)

        /** Extra Bold, very thick */
        val W800 = FontWeight(800)

        /** Black, the thickest */
        val W900 = FontWeight(900)

        /** Thin, the least thick. Alias for [W100] */
        val Thin = W100

        /** Light, thinner than normal. Alias for [W300] */
        val Light = W300

        /** Normal or Regular, the normal font weight. Alias for [W400] */
        val Normal = W400

        /** Medium, thicker than normal. Alias for [W500] */
        val Medium = W500

        /** Bold, thicker than medium. Alias for [W700] */
        val Bold = W700

        /** Black, the thickest. Alias for [W900] */
        val Black = W900

        /** A list of predefined font weights from 100 (thin) to 900 (black). */
        val presets: List<FontWeight> = listOf(Thin, W200, Light, Normal, Medium, W600, Bold, W800, Black)
    }
}
