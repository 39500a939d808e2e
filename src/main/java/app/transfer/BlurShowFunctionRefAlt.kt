/*
 * Wraps a fragment as a one-argument function whose calls pass each blur-show result on to the
 * fragment's show handler.
 */
package app.transfer

import app.blur.BlurFragment
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the fragment's onResultBlurShow.
class BlurShowFunctionRefAlt(
    fragment: TransferOutgoingCardFragment
) : FunctionReferenceImpl(
    1,
    fragment,
    TransferOutgoingCardFragment::class.java,
    "onResultBlurShow",
    "onResultBlurShow(Lepayservice/ui/kit/blur/BlurFragment\$Result\$Show;)V",
    0
), Function1<BlurFragment.Result.Show, Any?> {
    /**
     * The receiver cast cannot fail, because only a TransferOutgoingCardFragment is ever bound
     * through the constructor.
     */
    override fun invoke(
        p1: BlurFragment.Result.Show
    ) = TransferOutgoingCardFragment.handleBlurShow(receiver as TransferOutgoingCardFragment, p1)
}
