/*
 * Forwards each fragment result to its callback after BundleResults reads a ProgressFragment
 * HideResult parcelable from the bundle. The callback receives the lookup's value as a nullable
 * Parcelable.
 */
package app.transfer.precheck

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.progress.ProgressFragment

class ParcelableResultForwarder3(
    private val callback: (Parcelable?) -> Unit
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val parcelable = BundleResults.getParcelable(requestKey, "\$noName_0", result, "bundle", ProgressFragment.TransitionResult.HideResult::class.java)

        callback(parcelable)
    }
}
