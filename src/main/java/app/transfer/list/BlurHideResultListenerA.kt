/*
 * Turns a fragment result into a BlurFragment.Result.Hide. It reads that value from the bundle
 * through BundleResults under the delivered key, then hands it to the constructor's callback.
 */
package app.transfer.list

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment

class BlurHideResultListenerA(
    private val callback: (BlurFragment.Result.Hide) -> Unit,
) : FragmentResultListener {
    override fun onFragmentResult(key: String, bundle: Bundle) {
        callback(BundleResults.getParcelable(key, "\$noName_0", bundle, "bundle", BlurFragment.Result.Hide::class.java))
    }
}
