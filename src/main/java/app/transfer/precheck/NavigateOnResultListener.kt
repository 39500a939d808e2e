/*
 * Listens for a fragment result, reads a PrecheckResult parcelable from the bundle through
 * BundleResults, and then tells the Cicerone router held by ServiceLocator's ciceroneManager to
 * open the contact screen.
 */
package app.transfer.precheck

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentResultListener
import app.util.BundleResults
import com.github.terrakok.cicerone.Router as NavigationRouter
import app.services.ServiceLocator
import app.blur.BlurFragment2.Command2.PrecheckResult
import screens.Screen

class NavigateOnResultListener(
    @Suppress("UNUSED_PARAMETER") callback: (Parcelable?) -> Unit
) : FragmentResultListener {
    /**
     * Navigation happens on every delivered result. Nothing from the bundle changes where it goes.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val precheckResult = BundleResults.getParcelable(requestKey, "\$noName_0", result, "bundle", PrecheckResult::class.java)

        (ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter)
           .navigateTo(Screen.ContactScreen())
    }
}
