/*
 * Ignores the precheck result and always opens the contact screen; throws NullPointerException if
 * the manager or holder is null.
 */
package app.transfer.precheck

import app.services.ServiceLocator
import app.blur.BlurFragment2.Command2.PrecheckResult
import screens.Screen

object CiceroneResultNavigator : (PrecheckResult) -> Unit {
    override fun invoke(result: PrecheckResult) {
        val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
        router.navigateTo(Screen.ContactScreen())
    }
}
