package app.tracking

import androidx.compose.ui.geometry.Offset

/**
 * A velocity estimate for a series of points.
 *
 * @param pixelsPerSecond Estimated velocity, in pixels per second.
 * @param confidence The confidence in the estimate.
 * @param durationMillis The duration over which the gesture occurred.
 * @param offset The total offset over which the gesture occurred.
 */
internal data class VelocityEstimate(
    val pixelsPerSecond: Offset,
    val confidence: Float,
    val durationMillis: Long,
    val offset: Offset
) {
    /**
     * DEFAULT is a zero velocity with full confidence and no duration or offset; NONE is always
     * null.
     */
    companion object {
        val DEFAULT = VelocityEstimate(Offset.Zero, 1.0f, 0, Offset.Zero)
        val NONE: VelocityEstimate? = null
    }
}
