package app.blur

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

internal class ResultListenerAdapter(
    private val callback: (BlurFragment3.Request.Hide?) -> Unit
) : FragmentResultListener {
    /**
     * The event is null when the bundle has no value under the Request.Hide class name; the callback
     * still runs.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val event = bundle.getParcelable<BlurFragment3.Request.Hide>(BlurFragment3.Request.Hide::class.java.name)
        callback(event)
    }
}
