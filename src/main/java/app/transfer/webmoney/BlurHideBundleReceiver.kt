/*
 * Adapts a fragment result listener to a Kotlin function, so each result bundle reaches handler as
 * a Hide value.
 */
package app.transfer.webmoney

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment

class BlurHideBundleReceiver(val handler: Function1<BlurFragment.Result.Hide?, Unit>) :
    FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // BundleResults reads the value using the request key and the Hide class; handler accepts
        // null.
        handler.invoke(BundleResults.getParcelable(
            requestKey,
            "\$noName_0",
            bundle,
            "bundle",
            BlurFragment.Result.Hide::class.java
        ))
    }
}
