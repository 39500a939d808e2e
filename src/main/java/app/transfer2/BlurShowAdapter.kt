/*
 * Forwards each blur show result it is invoked with to the receiver fragment's onResultBlurShow.
 */
package app.transfer2

import app.blur.BlurFragment

class BlurShowAdapter(private val receiver: TransferBaseFragment) : Function1<BlurFragment.Result.Show, Unit> {
    override fun invoke(result: BlurFragment.Result.Show) {
        receiver.onResultBlurShow(result)
    }
}
