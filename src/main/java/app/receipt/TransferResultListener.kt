/*
 * Adapts a fragment result into a plain callback by reading a ShowResult parcelable from the
 * bundle.
 */
package app.receipt

import android.os.Bundle
import app.util.BundleResults
import app.progress.ProgressFragment.TransitionResult.ShowResult
import androidx.fragment.app.FragmentResultListener

private class TransferResultListener(
  private val callback: (result: ShowResult?) -> Unit
) : FragmentResultListener {

  override fun onFragmentResult(requestKey: String, bundle: Bundle) {
    val parcelable =
      BundleResults.getParcelable(requestKey, "\$noName_0", bundle, "bundle", ShowResult::class.java)
    // The callback accepts null, so it must handle a missing ShowResult.
    callback(parcelable)
  }

}
