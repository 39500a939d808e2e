/*
 * Fragment result listener that pulls a HomeFragment.ParcelPayload out of each result bundle via
 * BundleResults and passes it unchanged to the callback, which accepts a nullable Parcelable.
 */
package app.transfer.precheck

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.ui.click.HomeFragment

class ParcelableResultForwarder2(
    private val callback: (Parcelable?) -> Unit
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val parcelable = BundleResults.getParcelable(requestKey, "\$noName_0", result, "bundle", HomeFragment.ParcelPayload::class.java)

        callback(parcelable)
    }
}
