/*
 * Wraps a fragment as a one-argument function whose invoke hands each BlurFragment.Result.Show to
 * that fragment's onResultBlurShow. The superclass keeps the receiver, the owner class, the name
 * and the signature.
 */
package app.receipt.ui

import app.blur.BlurFragment
import kotlin.jvm.internal.FunctionReferenceImpl

class BlurShowReference(receiver: OutgoingEvtaTroContactFragment) : FunctionReferenceImpl(
    1, receiver, OutgoingEvtaTroContactFragment::class.java, "onResultBlurShow",
    "onResultBlurShow(Lepayservice/ui/kit/blur/BlurFragment\$Result\$Show;)V", 0
), Function1<BlurFragment.Result.Show, Any?> {

    /**
     * The constructor only accepts this fragment type, so the cast of the stored receiver matches
     * what was passed in.
     */
    override fun invoke(blurResult: BlurFragment.Result.Show) {
        (receiver as OutgoingEvtaTroContactFragment).onResultBlurShow(blurResult)
    }
}
