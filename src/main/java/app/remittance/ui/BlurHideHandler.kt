/*
 * Binds the fragment as a function value of one argument: each call passes the given
 * BlurFragment.Result.Hide straight to the fragment's onResultBlurHide and returns nothing useful.
 */
package app.remittance.ui

import app.blur.BlurFragment
import kotlin.jvm.internal.FunctionReferenceImpl

class BlurHideHandler(
    fragment: OutgoingEvtaTroGccFragment
) : FunctionReferenceImpl(
    1,
    fragment,
    OutgoingEvtaTroGccFragment::class.java,
    "onResultBlurHide",
    "onResultBlurHide(Lepayservice/ui/kit/blur/BlurFragment\$Result\$Hide;)V",
    0
), Function1<BlurFragment.Result.Hide, Any?> {
    override fun invoke(result: BlurFragment.Result.Hide) {
        (this.receiver as OutgoingEvtaTroGccFragment).onResultBlurHide(result)
    }
}
