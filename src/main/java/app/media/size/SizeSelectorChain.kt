/*
 * select dispatches on mode and casts source to match: modes 0 and 1 read it as the selector
 * array, and any other mode reads it as an AspectMatcher, so the array constructor must be given
 * mode 0 or 1.
 */
package app.media.size

import android.util.Size
import aspect.AspectMatcher

/**
 * Combines size selection strategies:
 * mode 0 applies the selectors one after another,
 * mode 1 returns the first non-empty result of the selectors,
 * mode 2 keeps the sizes accepted by an [AspectMatcher].
 */
class SizeSelectorChain : SizeSelector {

    val mode: Int
    val source: Any

    constructor(selectors: Array<out SizeSelector>, mode: Int) {
        this.mode = mode
        this.source = selectors
    }

    constructor(matcher: AspectMatcher) {
        this.mode = 2
        this.source = matcher
    }

    @Suppress("UNCHECKED_CAST")
    override fun select(sizes: List<Size>): List<Size> {
        when (mode) {
            0 -> {
                // Each selector narrows the previous output; if the first turns [a, b, c] into [b,
                // c], then [b, c] is what the second selector sees.
                var outputSizeList = sizes
                for (selector in source as Array<out SizeSelector>) {
                    outputSizeList = selector.select(outputSizeList)
                    // Stops at the first empty result, so later selectors never run.
                    if (outputSizeList.isEmpty()) {
                        return emptyList()
                    }
                }
                return outputSizeList
            }
            1 -> {
                for (selector in source as Array<out SizeSelector>) {
                    // Every selector receives the original sizes, not an earlier selector's
                    // output.
                    val outputSizeList = selector.select(sizes)
                    if (outputSizeList.isNotEmpty()) {
                        return outputSizeList
                    }
                }
                return emptyList()
            }
            else -> {
                if (sizes.isEmpty()) {
                    return emptyList()
                }
                val matcher = source as AspectMatcher
                val outputSizeList = ArrayList<Size>()
                for (size in sizes) {
                    if (matcher.matches(size)) {
                        outputSizeList.add(size)
                    }
                }
                // Returns a new list holding the matches in input order.
                return if (outputSizeList.isNotEmpty()) outputSizeList else emptyList()
            }
        }
    }

}
