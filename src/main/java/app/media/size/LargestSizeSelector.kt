/*
 * Picks the one size with the largest width-times-height area and returns it as a single-item
 * list, or an empty list for empty input.
 */
package app.media.size

import android.util.Size

class LargestSizeSelector : SizeSelector {

    override fun select(sizes: List<Size>): List<Size> {
        if (sizes.isEmpty()) {
            return emptyList()
        }
        var largestSize = sizes[0]
        var largestSizeArea = largestSize.width * largestSize.height
        for (size in sizes) {
            val area = size.width * size.height
            // Strict > keeps the first of equal areas.
            if (area > largestSizeArea) {
                largestSize = size
                largestSizeArea = area
            }
        }
        return listOf(largestSize)
    }

}
