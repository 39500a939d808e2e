/*
 * Adapts a fragment result into a callback: each result bundle goes to BundleResults.getParcelable
 * with the request key and the Hide class, and whatever comes back, possibly null, is passed on.
 */
package app.receipt.ui

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.blur.BlurFragment
import app.util.BundleResults

/**
 * Listener for the fragment result
 */
class ResultListener(private val callback: (BlurFragment.Result.Hide?) -> Unit) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        callback.invoke(
            BundleResults.getParcelable(
                requestKey,
                "\$noName_0",
                bundle,
                "bundle",
                BlurFragment.Result.Hide::class.java
            )
        )
    }

}
