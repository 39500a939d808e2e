package app.blur

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

internal class HideResultListener(
    val callback: (BlurFragment3.BlurEvent.HideEvent?) -> Unit
) : FragmentResultListener {
    /**
     * Passes null to the callback when the bundle lacks the HideEvent key, so a bare result still
     * triggers the hide.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val event = bundle.getParcelable<BlurFragment3.BlurEvent.HideEvent>(BlurFragment3.BlurEvent.HideEvent::class.java.name)
        callback(event)
    }
}
