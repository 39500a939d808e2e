/*
 * Listens for fragment results and forwards each one, read from its bundle as a blur-show result,
 * to a callback.
 */
package app.transfer

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment

class BlurShowReceiver(
    private val listener: (BlurFragment.Result.Show) -> Unit
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // The Show class tells BundleResults which parcelable type to read.
        val result = BundleResults.getParcelable(
            requestKey, "\$noName_0", bundle, "bundle", BlurFragment.Result.Show::class.java
        )
        listener(result)
    }

}
