package app.tracking

import androidx.compose.ui.geometry.Offset

/**
 * Gesture input point with timing info.
 * @param point Pointer location
 * @param time Time of gesture point
 */
internal data class PointAtTime(val point: Offset, val time: Long)
