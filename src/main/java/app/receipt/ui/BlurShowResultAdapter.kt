/*
 * Turns fragment result bundles into calls of a Show-result callback. The value BundleResults
 * returns for each bundle and the Show class is cast and passed on.
 */
package app.receipt.ui

import app.util.BundleResults
import android.os.Bundle
import android.os.Parcelable
import app.blur.BlurFragment

class BlurShowResultAdapter(
    val listener: (BlurFragment.Result.Show) -> Unit
) : androidx.fragment.app.FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val parcelable: Parcelable? = BundleResults.getParcelable(
            requestKey, "\$noName_0", bundle, "bundle", BlurFragment.Result.Show::class.java
        )
        // The cast is to a non-null type, so a null value throws here and never reaches the
        // listener.
        listener.invoke(parcelable as BlurFragment.Result.Show)
    }
}
