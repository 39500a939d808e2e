/*
 * Forwards each Show result, null included, to the given fragment's onResultBlurShow.
 */
package app.transfer.webmoney

import app.blur.BlurFragment

class BlurShowCallback(val fragment: TransferOutgoingWebmoneyFragment) :
    Function1<BlurFragment.Result.Show?, Unit> {
    override fun invoke(result: BlurFragment.Result.Show?) {
        this.fragment.onResultBlurShow(result)
    }
}
