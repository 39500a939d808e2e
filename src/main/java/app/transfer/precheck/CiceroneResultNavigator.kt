package app.transfer.precheck

import app.services.ServiceLocator
import elrovel.ui.transaction.Screen

object CiceroneResultNavigator : (PrecheckResult) -> Unit {
    /**
     * The result is never inspected; every outcome opens ContactScreen.
     */
    override fun invoke(result: PrecheckResult) {
        // Throws NullPointerException if ciceroneManager or its cicerone is still null.
        val router = ServiceLocator.ciceroneManager!!.cicerone!!.router
        router.c(Screen.ContactScreen())
    }
}
