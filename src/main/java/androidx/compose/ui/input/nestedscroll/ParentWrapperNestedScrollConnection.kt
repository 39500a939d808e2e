/*
 * Combines two nested-scroll connections into one, passing each phase's leftover from the first
 * handler to the second and returning the total both consumed.
 */
package androidx.compose.ui.input.nestedscroll

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity

/**
 * Chains the [before] [NestedScrollConnection] with the [self] [NestedScrollConnection]:
 * pre-scroll and pre-fling reach [before] first, post-scroll and post-fling reach [self] first.
 */
class ParentWrapperNestedScrollConnection(
    var before: NestedScrollConnection,
    var self: NestedScrollConnection
) : NestedScrollConnection {
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val beforeConsumed = before.onPreScroll(available, source)
        // Self only sees what before left: with available (10, 0) and before consuming (4, 0),
        // self is offered (6, 0).
        val selfConsumed = self.onPreScroll(available.minus(beforeConsumed), source)
        // Sum of both shares, so the caller sees the pair as a single consumer.
        return beforeConsumed.plus(selfConsumed)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        val selfConsumed = self.onPostScroll(consumed, available, source)
        // Before is told self's share as already consumed and is offered only the remainder.
        val beforeConsumed = before.onPostScroll(consumed.plus(selfConsumed), available.minus(selfConsumed), source)
        return selfConsumed.plus(beforeConsumed)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val beforeConsumed = before.onPreFling(available)
        // Velocity is split the same way as scroll offsets in onPreScroll.
        val selfConsumed = self.onPreFling(available.minus(beforeConsumed))
        return beforeConsumed.plus(selfConsumed)
    }

    override suspend fun onPostFling(
        consumed: Velocity,
        available: Velocity
    ): Velocity {
        val selfConsumed = self.onPostFling(consumed, available)
        val beforeConsumed = before.onPostFling(consumed.plus(selfConsumed), available.minus(selfConsumed))
        return selfConsumed.plus(beforeConsumed)
    }
}
