/*
 * Turns each fragment result bundle into a blur-show result and passes it to the supplied
 * callback.
 */
package app.transfer

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment

class BlurShowListener(
    private val listener: (BlurFragment.Result.Show) -> Unit
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // BundleResults extracts a parcelable of the Show class from the bundle.
        val result = BundleResults.getParcelable(
            requestKey, "\$noName_0", bundle, "bundle", BlurFragment.Result.Show::class.java
        )
        listener(result)
    }

}
