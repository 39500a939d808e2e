/*
 * Hands every Hide result, possibly null, straight to the fragment's onResultBlurHide.
 */
package app.transfer.webmoney

import app.blur.BlurFragment

class BlurHideFunction(val fragment: TransferOutgoingWebmoneyFragment) :
    Function1<BlurFragment.Result.Hide?, Unit> {
    override fun invoke(result: BlurFragment.Result.Hide?) {
        this.fragment.onResultBlurHide(result)
    }
}
