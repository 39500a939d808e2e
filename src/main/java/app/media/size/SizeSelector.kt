package app.media.size

import android.util.Size
import aspect.AspectRatioMatcher

interface SizeSelector {

    /**
     * An empty result means nothing fits; the chain modes stop or fall through on it, so selectors
     * should return empty rather than a fallback.
     */
    fun select(sizes: List<Size>): List<Size>

    object Factory {

        /**
         * Returns a selector that keeps only the sizes matching the [x]:[y] aspect ratio within [epsilon].
         */
        fun create(x: Int, y: Int, epsilon: Float = 0.0f): SizeSelectorChain {
            // With the default epsilon of 0 only an exact x:y ratio is kept.
            val aspectRatioSizeSelector = AspectRatioMatcher(width = x, height = y, tolerance = epsilon)
            return SizeSelectorChain(aspectRatioSizeSelector)
        }

        /**
         * Selector combinator
         *
         * Chains all [selectors] sequentially:
         * 1. Apply the first selector to sizes
         * 2. End with empty when current selector return empty list
         * 3. Otherwise, apply the next selector to the result, continue to step 1 if the list of selectors are not exhausted
         */
        fun chain(vararg selectors: SizeSelector): SizeSelectorChain {
            // Mode 0 is the sequential chain. The spread copies the selectors, so later changes to
            // the caller's array are not seen.
            return SizeSelectorChain(selectors = arrayOf(*selectors), mode = 0)
        }

        /** chain under the name the video screen uses. */
        fun combine(vararg selectors: SizeSelector) = chain(*selectors)

        /** create under the name the video screen uses. */
        fun aspectRatio(x: Int, y: Int) = create(x, y)

    }

}
