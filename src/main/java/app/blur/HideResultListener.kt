package app.blur

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

internal class HideResultListener(
    val callback: (BlurFragment3.Request.Hide?) -> Unit
) : FragmentResultListener {
    /**
     * Passes null to the callback when the bundle lacks the Request.Hide key, so a bare result still
     * triggers the hide.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val event = bundle.getParcelable<BlurFragment3.Request.Hide>(BlurFragment3.Request.Hide::class.java.name)
        callback(event)
    }
}
