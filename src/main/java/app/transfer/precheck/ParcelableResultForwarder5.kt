/*
 * Fragment result listener that reads the TransferFailureFragment Dismissed event, imported as
 * ParcelPayload4, from the bundle with BundleResults. It forwards the value to the callback, which
 * takes a nullable Parcelable.
 */
package app.transfer.precheck

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.transfer3.TransferFailureFragment.TransferFailureEvent.Dismissed as ParcelPayload4

class ParcelableResultForwarder5(
    private val callback: (Parcelable?) -> Unit
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val parcelable = BundleResults.getParcelable(requestKey, "\$noName_0", result, "bundle", ParcelPayload4::class.java)

        callback(parcelable)
    }
}
