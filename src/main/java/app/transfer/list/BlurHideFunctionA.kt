/*
 * Forwards each blur-hide result it receives to the fragment's onResultBlurHide handler,
 * unchanged.
 */
package app.transfer.list

import app.blur.BlurFragment

class BlurHideFunctionA(private val fragment: TransferListFragment) :
    (BlurFragment.Result.Hide) -> Unit {
    override fun invoke(it: BlurFragment.Result.Hide) {
        fragment.onResultBlurHide(it)
    }
}
