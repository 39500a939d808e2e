/*
 * Wraps a fragment as a one-argument function whose invoke hands each BlurFragment.Result.Hide to
 * that fragment's onResultBlurHide. The FunctionReferenceImpl arguments record the arity 1, the
 * receiver, the owner class, the name and the signature.
 */
package app.receipt.ui

import app.blur.BlurFragment
import kotlin.jvm.internal.FunctionReferenceImpl

class BlurHideHandler(fragment: OutgoingEvtaTroContactFragment) : FunctionReferenceImpl(
    1, fragment, OutgoingEvtaTroContactFragment::class.java, "onResultBlurHide",
    "onResultBlurHide(Lepayservice/ui/kit/blur/BlurFragment\$Result\$Hide;)V", 0
), Function1<BlurFragment.Result.Hide, Any?> {

    override fun invoke(result: BlurFragment.Result.Hide) {
        (receiver as OutgoingEvtaTroContactFragment).onResultBlurHide(result)
    }
}
