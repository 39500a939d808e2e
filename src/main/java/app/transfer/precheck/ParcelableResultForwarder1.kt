/*
 * Forwards fragment results to a callback. Each bundle is read for a PrecheckParcel through
 * BundleResults, and what that lookup returns goes straight to the callback, whose type admits
 * null.
 */
package app.transfer.precheck

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment2.Command2.PrecheckParcel

class ParcelableResultForwarder1(
    private val callback: (Parcelable?) -> Unit
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val parcelable = BundleResults.getParcelable(requestKey, "\$noName_0", result, "bundle", PrecheckParcel::class.java)

        callback(parcelable)
    }
}
