/*
 * Wraps a fragment as a one-argument function that hands each blur-hide result to the fragment's
 * hide handler.
 */
package app.transfer

import app.blur.BlurFragment
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the fragment's onResultBlurHide.
class BlurHideFunctionRef(
    fragment: TransferOutgoingCardFragment
) : FunctionReferenceImpl(
    1,
    fragment,
    TransferOutgoingCardFragment::class.java,
    "onResultBlurHide",
    "onResultBlurHide(Lepayservice/ui/kit/blur/BlurFragment\$Result\$Hide;)V",
    0
), Function1<BlurFragment.Result.Hide, Any?> {
    /**
     * The cast always succeeds, since the constructor binds only a TransferOutgoingCardFragment as
     * receiver.
     */
    override fun invoke(
        p1: BlurFragment.Result.Hide
    ) = TransferOutgoingCardFragment.handleBlurHide(receiver as TransferOutgoingCardFragment, p1)
}
