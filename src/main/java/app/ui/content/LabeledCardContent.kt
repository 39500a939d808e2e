/*
 * Composable lambda that remembers a selected-index state, starting at 0. That same MutableState
 * instance goes into both the ListContentLambda, built with args, and the DetailContentLambda,
 * built with label, hint and args. Both lambdas are wrapped with composableLambda and passed to
 * l1_2.a.
 */
package app.ui.content

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import g0.l1_2
import kotlin.jvm.internal.Lambda

class LabeledCardContent(
    val args: Array<Any?>,
    val label: String,
    val hint: String
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // changed = 2 gives (2 and 11) xor 2 = 0, so the body is skipped while composer.skipping
        // is true. changed = 3 gives 1, so the body runs.
        if ((changed and 11 xor 2) != 0 || !composer.skipping) {
            // On first composition the remembered value is Composer.Empty, so mutableStateOf(0) is
            // created and stored. Later recompositions reuse the same state and keep the selected
            // index.
            composer.startReplaceableGroup(-3687241)
            var key = composer.rememberedValue()
            if (key == Composer.Empty) {
                key = mutableStateOf(0)
                composer.updateRememberedValue(key)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val selectedIndexState = key as MutableState<Int>
            l1_2.a(
                null,
                null,
                null,
                null,
                null,
                composableLambda(composer, -819891175, true, ListContentLambda(selectedIndexState, args)),
                0,
                false,
                null,
                false,
                null,
                0.0f,
                0L,
                0L,
                0L,
                0L,
                0L,
                composableLambda(composer, -819890235, true, DetailContentLambda(label, hint, args, selectedIndexState)),
                composer,
                2293760,
                12582912,
                131039
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
