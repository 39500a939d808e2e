/*
 * Replaces the current screen with the SMS verification screen; the non-null assertions throw if
 * the navigation holders are unset.
 */
package app.ui.authentication

import app.services.ServiceLocator
import screens.Screen

object SmsAuthenticationNavigation {

    /** Переходит на фрагмент аутентификации по СМС */
    suspend fun goToFragmentAuthenticationBySMS() {
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.replaceScreen(Screen.SmsVerificationScreen())
    }
}
