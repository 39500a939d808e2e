/*
 * Forwards each Hide result, null included, to the given fragment's onResultBlurHide.
 */
package app.transfer.webmoney

import app.blur.BlurFragment

class BlurHideCallback(val fragment: TransferOutgoingWebmoneyFragment) :
    Function1<BlurFragment.Result.Hide?, Unit> {
    override fun invoke(result: BlurFragment.Result.Hide?) {
        this.fragment.onResultBlurHide(result)
    }
}
