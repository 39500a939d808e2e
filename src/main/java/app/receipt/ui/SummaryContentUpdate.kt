package app.receipt.ui

import kotlin.jvm.internal.Lambda

class SummaryContentUpdate(
    val fragment: OutgoingEvtaTroContactFragment,
    val changed: Int
) : Lambda<Unit>(2), Function2<i0.g_2, Int, Unit> {

    override fun invoke(composer: i0.g_2, changed: Int) {
        // Uses the captured flags, not the incoming ones, with the lowest bit forced on; for
        // example 4 becomes 5.
        fragment.renderSecondaryScreen(composer, this.changed or 1)
    }
}
