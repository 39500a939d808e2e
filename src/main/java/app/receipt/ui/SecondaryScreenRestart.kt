package app.receipt.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * renderSecondaryScreen in its compiled form, with the composer and change flags handed in, as
 * SummaryContentUpdate calls it when its scope restarts.
 */
fun OutgoingEvtaTroContactFragment.renderSecondaryScreen(composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { renderSecondaryScreen() }
    @Suppress("UNCHECKED_CAST")
    (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
}
