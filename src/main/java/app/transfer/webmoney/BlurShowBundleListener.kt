/*
 * Bridges the fragment result API to a plain function, passing each delivered result to handler as
 * a Show value.
 */
package app.transfer.webmoney

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment

class BlurShowBundleListener(val handler: Function1<BlurFragment.Result.Show?, Unit>) :
    FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // Key, bundle and Show class go to BundleResults; its result reaches handler with no null
        // check.
        handler.invoke(BundleResults.getParcelable(
            requestKey,
            "\$noName_0",
            bundle,
            "bundle",
            BlurFragment.Result.Show::class.java
        ))
    }
}
