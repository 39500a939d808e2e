/*
 * Bridges the fragment result API to a plain callback: each delivered bundle has its
 * BlurFragment.Result.Show parcelable pulled out through BundleResults and handed to the callback.
 */
package app.remittance.ui

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment

class ShowBundleListener(
    val callback: Function1<BlurFragment.Result.Show, Unit>
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val result = BundleResults.getParcelable(requestKey, "\$noName_0", bundle, "bundle", BlurFragment.Result.Show::class.java)
        this.callback.invoke(result)
    }
}
