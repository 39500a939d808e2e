/*
 * Forwards each blur hide result it is invoked with to the receiver fragment's onResultBlurHide.
 */
package app.transfer2

import app.blur.BlurFragment

class BlurHideBridge(private val receiver: TransferBaseFragment) : Function1<BlurFragment.Result.Hide, Unit> {
    override fun invoke(result: BlurFragment.Result.Hide) {
        receiver.onResultBlurHide(result)
    }
}
