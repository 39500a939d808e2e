/*
 * Wraps the fragment's onResultBlurHide as a function value, so blur-hide results can go wherever
 * a (Hide) -> Unit is expected.
 */
package app.evtatro

import app.blur.BlurFragment
import app.evtatro.EvtaTroPrivatBankFragment as TransferOutgoingEvtaTroViaPrivatBankFragment

internal class BlurHideDispatcher(
    private val fragment: TransferOutgoingEvtaTroViaPrivatBankFragment
) : Function1<BlurFragment.Result.Hide, Unit> {
    override fun invoke(value: BlurFragment.Result.Hide) =
        fragment.onResultBlurHide(value)
}
