/*
 * Adapts a Hide-result callback to the fragment result listener interface. For each result bundle,
 * the value BundleResults returns for the Hide class is passed to the callback.
 */
package app.receipt.ui

import app.util.BundleResults
import android.os.Bundle
import android.os.Parcelable
import app.blur.BlurFragment

class BlurHideListener(
    val listener: (BlurFragment.Result.Hide) -> Unit
) : androidx.fragment.app.FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val parcelable: Parcelable? = BundleResults.getParcelable(
            requestKey, "\$noName_0", bundle, "bundle", BlurFragment.Result.Hide::class.java
        )
        // The cast is to a non-null type, so a null value throws here and never reaches the
        // listener.
        listener.invoke(parcelable as BlurFragment.Result.Hide)
    }
}
