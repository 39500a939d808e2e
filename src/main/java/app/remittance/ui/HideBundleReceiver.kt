/*
 * Turns each fragment result into a callback call, reading a BlurFragment.Result.Hide parcelable
 * from the delivered bundle via BundleResults before invoking the stored function.
 */
package app.remittance.ui

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment

class HideBundleReceiver(
    val callback: Function1<BlurFragment.Result.Hide, Unit>
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val result = BundleResults.getParcelable(requestKey, "\$noName_0", bundle, "bundle", BlurFragment.Result.Hide::class.java)
        this.callback.invoke(result)
    }
}
