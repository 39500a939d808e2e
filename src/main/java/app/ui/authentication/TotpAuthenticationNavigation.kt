/*
 * Replaces the current screen with the TOTP verification screen; the non-null assertions throw if
 * the navigation holders are unset.
 */
package app.ui.authentication

import app.services.ServiceLocator
import screens.Screen

object TotpAuthenticationNavigation {

    /** Переходит на фрагмент двухфакторной аутентификации */
    suspend fun goToFragmentAuthenticationByTOTP() {
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.replaceScreen(Screen.TotpVerificationScreen())
    }
}
