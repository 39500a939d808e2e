/*
 * A callable reference of arity one to a fragment's onResultBlurShow; invoke casts the stored
 * receiver back to DashboardHistoryFragment and forwards the Show result to it.
 */
package app.dashboard.adapter

import app.blur.BlurFragment3
import kotlin.jvm.internal.FunctionReferenceImpl

class BlurShowReference(
    fragment: DashboardHistoryFragment
) : FunctionReferenceImpl(
    1,
    fragment,
    DashboardHistoryFragment::class.java,
    "onResultBlurShow",
    "onResultBlurShow(Lepayservice/ui/kit/blur/BlurFragment3\$Result\$Show;)V",
    0
), Function1<BlurFragment3.Result.Show, Any?> {
    override fun invoke(p1: BlurFragment3.Result.Show) {
        (receiver as DashboardHistoryFragment).onResultBlurShow(p1)
    }
}
