/*
 * Holds a file-private handler that ignores the Back event it receives and exits the current
 * screen through the shared Cicerone router.
 */
package app.receipt

import com.github.terrakok.cicerone.Router as NavigationRouter
import app.services.ServiceLocator
import app.receipt.TransferReceiptFragment as ReceiptEvents

/**
 * The !! calls throw if the service locator has no navigator holder yet.
 */
private val NavigateBackAction: (ReceiptEvents.Dismiss.Back) -> Unit =
  {
    (ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter).exit()
  }
