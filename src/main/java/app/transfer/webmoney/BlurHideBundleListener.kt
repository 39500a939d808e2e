/*
 * Bridges the fragment result API to a plain function, passing each delivered result to handler as
 * a Hide value.
 */
package app.transfer.webmoney

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import app.blur.BlurFragment

class BlurHideBundleListener(val handler: Function1<BlurFragment.Result.Hide?, Unit>) :
    FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // Key, bundle and Hide class go to BundleResults; its result reaches handler with no null
        // check.
        handler.invoke(BundleResults.getParcelable(
            requestKey,
            "\$noName_0",
            bundle,
            "bundle",
            BlurFragment.Result.Hide::class.java
        ))
    }
}
