/*
 * Fragment result listener for the blur hide result: it reads a BlurFragment3.Result.Hide from the
 * delivered bundle and hands it to the supplied callback.
 */
package app.dashboard.adapter

import app.util.BundleResults
import androidx.fragment.app.FragmentResultListener
import android.os.Bundle
import app.blur.BlurFragment3

class BlurHideResultListener(
    private val callback: (BlurFragment3.Result.Hide) -> Unit
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // The request key goes to BundleResults together with the bundle, and the callback gets
        // whatever object it returns.
        callback(
            BundleResults.getParcelable(
                requestKey,
                "\$noName_0",
                bundle,
                "bundle",
                BlurFragment3.Result.Hide::class.java
            )
        )
    }
}
