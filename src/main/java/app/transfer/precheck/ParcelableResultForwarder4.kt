/*
 * Reads a TransferSuccessFragment HomeTarget parcelable from each incoming result bundle through
 * BundleResults. It then hands that value, typed as a nullable Parcelable, to the supplied
 * callback without inspecting it.
 */
package app.transfer.precheck

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.transfer.args.TransferSuccessFragment

class ParcelableResultForwarder4(
    private val callback: (Parcelable?) -> Unit
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val parcelable = BundleResults.getParcelable(requestKey, "\$noName_0", result, "bundle", TransferSuccessFragment.NavigationTarget.HomeTarget::class.java)

        callback(parcelable)
    }
}
