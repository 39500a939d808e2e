/*
 * Wraps a fragment as a one-argument function that forwards each BlurFragment.Result.Show it gets
 * to that fragment's onResultBlurShow, casting the bound receiver back on every call.
 */
package app.remittance.ui

import app.blur.BlurFragment
import kotlin.jvm.internal.FunctionReferenceImpl

class BlurShowAdapter(
    fragment: OutgoingEvtaTroGccFragment
) : FunctionReferenceImpl(
    1,
    fragment,
    OutgoingEvtaTroGccFragment::class.java,
    "onResultBlurShow",
    "onResultBlurShow(Lepayservice/ui/kit/blur/BlurFragment\$Result\$Show;)V",
    0
), Function1<BlurFragment.Result.Show, Any?> {
    override fun invoke(result: BlurFragment.Result.Show) {
        (this.receiver as OutgoingEvtaTroGccFragment).onResultBlurShow(result)
    }
}
