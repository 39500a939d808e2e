/*
 * Turns a fragment result listener callback into a call of handler, passing the value
 * BundleResults.getParcelable returns for the request key, the bundle and the blur hide result
 * class.
 */
package app.transfer2

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.blur.BlurFragment
import app.util.BundleResults

class BlurHideBundleHandler(val handler: (BlurFragment.Result.Hide) -> Unit) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        handler.invoke(BundleResults.getParcelable(
            requestKey,
            "\$noName_0",
            bundle,
            "bundle",
            BlurFragment.Result.Hide::class.java))
    }
}
