/*
 * A fragment-result listener that reads a BlurFragment.Result.Show parcelable from the delivered
 * bundle through BundleResults and passes it straight to the supplied callback.
 */
package app.evtatro

import android.os.Bundle
import app.blur.BlurFragment
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults

internal class BlurShowListener(
    private val listener: (BlurFragment.Result.Show) -> Unit
) : FragmentResultListener {
    override fun onFragmentResult(key: String, bundle: Bundle) {
        val result = BundleResults.getParcelable(key, "\$noName_0", bundle, "bundle", BlurFragment.Result.Show::class.java)
        listener(result)
    }
}
