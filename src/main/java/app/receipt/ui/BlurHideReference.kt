/*
 * Wraps a fragment as a one-argument function whose invoke hands each BlurFragment.Result.Hide to
 * that fragment's onResultBlurHide. The superclass keeps the receiver, the owner class, the name
 * and the signature.
 */
package app.receipt.ui

import app.blur.BlurFragment
import kotlin.jvm.internal.FunctionReferenceImpl

class BlurHideReference(receiver: OutgoingEvtaTroContactFragment) : FunctionReferenceImpl(
    1, receiver, OutgoingEvtaTroContactFragment::class.java, "onResultBlurHide",
    "onResultBlurHide(Lepayservice/ui/kit/blur/BlurFragment\$Result\$Hide;)V", 0
), Function1<BlurFragment.Result.Hide, Any?> {

    /**
     * The constructor only accepts this fragment type, so the cast of the stored receiver matches
     * what was passed in.
     */
    override fun invoke(blurResult: BlurFragment.Result.Hide) {
        (receiver as OutgoingEvtaTroContactFragment).onResultBlurHide(blurResult)
    }
}
