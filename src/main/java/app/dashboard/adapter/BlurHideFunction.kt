/*
 * Wraps DashboardHistoryFragment.onResultBlurHide as a one-argument function bound to one fragment
 * instance, so the handler can be passed as a value that takes a Hide result.
 */
package app.dashboard.adapter

import app.blur.BlurFragment3
import kotlin.jvm.internal.FunctionReferenceImpl

class BlurHideFunction(
    fragment: DashboardHistoryFragment
) : FunctionReferenceImpl(
    1,
    fragment,
    DashboardHistoryFragment::class.java,
    "onResultBlurHide",
    "onResultBlurHide(Lepayservice/ui/kit/blur/BlurFragment3\$Result\$Hide;)V",
    0
), Function1<BlurFragment3.Result.Hide, Any?> {
    override fun invoke(p1: BlurFragment3.Result.Hide) {
        (receiver as DashboardHistoryFragment).onResultBlurHide(p1)
    }
}
