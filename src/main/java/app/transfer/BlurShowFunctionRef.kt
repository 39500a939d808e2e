/*
 * Wraps a fragment as a one-argument function that hands each blur-show result to the fragment's
 * show handler.
 */
package app.transfer

import app.blur.BlurFragment
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the fragment's onResultBlurShow.
class BlurShowFunctionRef(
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
     * The cast always succeeds, since the constructor binds only a TransferOutgoingCardFragment as
     * receiver.
     */
    override fun invoke(
        p1: BlurFragment.Result.Show
    ) = TransferOutgoingCardFragment.handleBlurShow(receiver as TransferOutgoingCardFragment, p1)
}
