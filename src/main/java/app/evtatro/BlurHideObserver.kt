/*
 * Receives a fragment result and extracts the BlurFragment.Result.Hide parcelable from its bundle
 * with BundleResults. It hands that value unchanged to the callback given at construction.
 */
package app.evtatro

import android.os.Bundle
import app.blur.BlurFragment
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults

internal class BlurHideObserver(
    private val listener: (BlurFragment.Result.Hide) -> Unit
) : FragmentResultListener {
    override fun onFragmentResult(key: String, bundle: Bundle) {
        val result = BundleResults.getParcelable(key, "\$noName_0", bundle, "bundle", BlurFragment.Result.Hide::class.java)
        listener(result)
    }
}
