/*
 * Adapts a fragment result into a plain callback by reading a HideResult parcelable from the
 * bundle.
 */
package app.receipt

import android.os.Bundle
import app.util.BundleResults
import app.progress.ProgressFragment.TransitionResult.HideResult
import androidx.fragment.app.FragmentResultListener

private class CardResultListener(
  private val callback: (result: HideResult?) -> Unit
) : FragmentResultListener {

  override fun onFragmentResult(requestKey: String, bundle: Bundle) {
    // The request key is passed through, so this listener must be registered under the key the
    // HideResult was published with.
    val parcelable =
      BundleResults.getParcelable(requestKey, "\$noName_0", bundle, "bundle", HideResult::class.java)
    // The callback accepts null, so it must handle a bundle without a HideResult.
    callback(parcelable)
  }

}
