/*
 * Opens the detail screen for the receipt's account when a view is clicked.
 */
package app.receipt

import android.view.View
import com.github.terrakok.cicerone.Router as NavigationRouter
import app.services.ServiceLocator
import app.receipt.TransferReceiptFragment
import app.receipt.TransferReceiptFragment as ReceiptEvents
import screens.Screen

class ReceiptClickAction(private val args: TransferReceiptFragment.Arguments) : (View) -> Unit {

  /**
   * The clicked view is ignored, and accountId!! throws if the receipt was opened with a card id
   * only.
   */
  override fun invoke(it: View) {
    (ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter).navigateTo(
      Screen.DetailScreen(ReceiptEvents.Lookup(args.accountId!!))
    )
  }
}
