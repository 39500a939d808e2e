/*
 * Turns a blur-show result into a call to the fragment's onResultBlurShow, so the fragment can
 * serve as a (Show) -> Unit function.
 */
package app.evtatro

import app.blur.BlurFragment
import app.evtatro.EvtaTroPrivatBankFragment as TransferOutgoingEvtaTroViaPrivatBankFragment

internal class BlurShowRouter(
    private val fragment: TransferOutgoingEvtaTroViaPrivatBankFragment
) : Function1<BlurFragment.Result.Show, Unit> {
    override fun invoke(result: BlurFragment.Result.Show) =
        fragment.onResultBlurShow(result)
}
