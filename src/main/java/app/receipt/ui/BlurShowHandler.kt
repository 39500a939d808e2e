/*
 * Wraps a fragment as a one-argument function whose invoke hands each BlurFragment.Result.Show to
 * that fragment's onResultBlurShow. The FunctionReferenceImpl arguments record the arity 1, the
 * receiver, the owner class, the name and the signature.
 */
package app.receipt.ui

import app.blur.BlurFragment
import kotlin.jvm.internal.FunctionReferenceImpl

class BlurShowHandler(fragment: OutgoingEvtaTroContactFragment) : FunctionReferenceImpl(
    1, fragment, OutgoingEvtaTroContactFragment::class.java, "onResultBlurShow",
    "onResultBlurShow(Lepayservice/ui/kit/blur/BlurFragment\$Result\$Show;)V", 0
), Function1<BlurFragment.Result.Show, Any?> {

    override fun invoke(result: BlurFragment.Result.Show) {
        (receiver as OutgoingEvtaTroContactFragment).onResultBlurShow(result)
    }
}
