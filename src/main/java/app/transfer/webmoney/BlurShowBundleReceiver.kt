/*
 * Adapts a fragment result listener to a Kotlin function, so each result bundle reaches handler as
 * a Show value.
 */
package app.transfer.webmoney

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment

class BlurShowBundleReceiver(val handler: Function1<BlurFragment.Result.Show?, Unit>) :
    FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // BundleResults reads the value using the request key and the Show class; handler accepts
        // null.
        handler.invoke(BundleResults.getParcelable(
            requestKey,
            "\$noName_0",
            bundle,
            "bundle",
            BlurFragment.Result.Show::class.java
        ))
    }
}
