/*
 * Listens for a fragment result carrying a Back dismiss event and responds by leaving the current
 * screen through the Cicerone router from the service locator.
 */
package app.receipt

import android.os.Bundle
import app.util.BundleResults
import com.github.terrakok.cicerone.Router as NavigationRouter
import app.services.ServiceLocator
import app.receipt.TransferReceiptFragment as ReceiptEvents
import androidx.fragment.app.FragmentResultListener

// The callback is not invoked; the listener always exits the screen itself.
class NavigateBackResultListener(
  @Suppress("UNUSED_PARAMETER") callback: (ReceiptEvents.Dismiss.Back) -> Unit
) : FragmentResultListener {
  /**
   * Pairs with ReceiptResultPublisher, which publishes Back under its class name, so register this
   * listener under that key.
   */
  override fun onFragmentResult(requestKey: String, bundle: Bundle) {
    val back = BundleResults.getParcelable(requestKey, "\$noName_0", bundle, "bundle", ReceiptEvents.Dismiss.Back::class.java)
    (ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter).exit()
  }

}
