/*
 * Calls the fragment's renderSecondaryScreen again with the captured changed value, bit 0 forced
 * on: 6 becomes 7, and 7 stays 7. invoke's own changed argument is ignored.
 */
package app.receipt.ui

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class SummaryContentUpdate(
    val fragment: OutgoingEvtaTroContactFragment,
    val changed: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        fragment.renderSecondaryScreen(composer, this.changed or 1)
    }
}
