package app.tracking

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

internal class PointHistory {
    private val NUM_POINTS = 20
    private val MAX_AGE_MILLIS: Long = 100
    private val MAX_POINT_GAP_MILLIS = 40f
    private val m_pointCache = arrayOfNulls<PointAtTime>(NUM_POINTS)
    private var head: Int = 0

    /**
     * Add a point to the history. The point is expected to be sorted by time.
     */
    fun add(eventTime: Long, point: Offset) {
        // Head moves before the write, so it always indexes the newest point, and the 21st add
        // overwrites the oldest slot.
        head = (head + 1).rem(NUM_POINTS)
        m_pointCache[head] = PointAtTime(point, eventTime)
    }

    /**
     * @return an estimate of the velocity for the pointer movement. If no points have been added,
     * fewer than 3 recent points are available, or the curve fit fails, a zero velocity is returned.
     * Otherwise, a 2-degree polynomial is fit on each axis to the recent points collected by the
     * gesture, and its first-order coefficient gives the velocity in pixels per second.
     */
    fun estimate(): Velocity {
        val x = mutableListOf<Float>()
        val y = mutableListOf<Float>()
        val lifetime = mutableListOf<Float>()

        val indexOfNewestElement = head

        // Null only before the first add; that case yields a zero velocity.
        val newestPoint = m_pointCache[indexOfNewestElement]
            ?: return Velocity(VelocityEstimate.DEFAULT.pixelsPerSecond.x, VelocityEstimate.DEFAULT.pixelsPerSecond.y)

        // Walk back from the newest point while points are recent and close in time to each other.
        var oldestElement: PointAtTime = newestPoint
        for (positionsConsidered in 0 until NUM_POINTS) {
            // Adding NUM_POINTS keeps the index non-negative while walking backwards; with head 2,
            // step 3 reads slot 19. Step 0 is the newest point itself.
            val point = this.m_pointCache[(head + (NUM_POINTS - positionsConsidered)).rem(NUM_POINTS)]
                ?: break

            val age = (newestPoint.time - point.time).toFloat()
            val gap = abs(point.time - oldestElement.time).toFloat()
            // Stops at the first point over 100 ms older than the newest or over 40 ms from the
            // previously accepted point.
            if (age > MAX_AGE_MILLIS || gap > MAX_POINT_GAP_MILLIS) {
                break
            }
            x.add(point.point.x)
            y.add(point.point.y)
            // Times are non-positive milliseconds relative to the newest point, so the fit's
            // origin is the newest point.
            lifetime.add(-age)
            oldestElement = point
        }

        // A quadratic fit needs at least three points; fewer give zero velocity but still report
        // duration and offset.
        val estimate = if (x.size >= 3) {
            try {
                val xFit = polyFitLeastSquares(lifetime, x, 2)
                val yFit = polyFitLeastSquares(lifetime, y, 2)
                // The linear coefficient is pixels per millisecond; 0.5 becomes 500 pixels per
                // second.
                VelocityEstimate(
                    pixelsPerSecond = Offset(
                        xFit.coefficients[1] * 1000,
                        yFit.coefficients[1] * 1000
                    ),
                    confidence = xFit.confidence * yFit.confidence,
                    durationMillis = newestPoint.time - oldestElement.time,
                    offset = newestPoint.point - oldestElement.point
                )
            } catch (ex: IllegalArgumentException) {
                // A fit that throws IllegalArgumentException yields zero velocity.
                VelocityEstimate.DEFAULT
            }
        } else {
            VelocityEstimate(
                Offset.Zero,
                confidence = 1.0f,
                durationMillis = newestPoint.time -
                        oldestElement.time,
                offset = newestPoint.point - oldestElement.point
            )
        }

        return Velocity(estimate.pixelsPerSecond.x, estimate.pixelsPerSecond.y)
    }
}
