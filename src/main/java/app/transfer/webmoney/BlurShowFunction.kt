/*
 * Hands every Show result, possibly null, straight to the fragment's onResultBlurShow.
 */
package app.transfer.webmoney

import app.blur.BlurFragment

class BlurShowFunction(val fragment: TransferOutgoingWebmoneyFragment) :
    Function1<BlurFragment.Result.Show?, Unit> {
    override fun invoke(result: BlurFragment.Result.Show?) {
        this.fragment.onResultBlurShow(result)
    }
}
