/*
 * Accepts sizes whose width-to-height ratio is within tolerance of a fixed ratio.
 */
package aspect

import android.util.Size

class AspectRatioMatcher(
    width: Int,
    height: Int,
    val tolerance: Float
) : AspectMatcher
{
    val ratio = width.toFloat() / height.toFloat()

    override fun matches(size: Size): Boolean
    {
        val sizeRatio = size.width.toFloat() / size.height.toFloat()
        // Both bounds are inclusive: a ratio of 1.5 with tolerance 0.1 accepts 1.4 through 1.6.
        return sizeRatio >= ratio - tolerance && sizeRatio <= ratio + tolerance
    }
}
