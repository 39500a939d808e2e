/*
 * Supplies the body of a composed modifier. Inside a replaceable group, it builds a LayerBlock
 * from width, brush and clip, passes it with t0_2.w to k_2, and appends the result to the incoming
 * modifier via then.
 */
package ui.modifier

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import l1.t0_2
import l1.u0_2
import y0.i0_2
import y0.k_2

/**
 * Factory of a composed modifier that appends a layer modifier configured by [width], [brush]
 * and [clip].
 */
class BorderModifier(
    val width: Float,
    val brush: i0_2,
    val clip: Boolean
) : Lambda<Modifier>(3), Function3<Modifier, Composer, Int, Modifier> {

    override fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier {
        // Every start must be matched by endReplaceableGroup before returning, so that the
        // composer's group nesting stays balanced.
        composer.startReplaceableGroup(-752831763)
        val block = LayerBlock(width, brush, clip)
        val isDebugInspectorInfoEnabled = u0_2.a
        val modifier: Modifier = composed.then(
            k_2(
                block,
                t0_2.w
            )
        )
        composer.endReplaceableGroup()
        return modifier
    }
}
