package app.ui.authentication

import app.navigation.Screens
import app.services.ServiceLocator

object TotpAuthenticationNavigation {

    /** Переходит на фрагмент двухфакторной аутентификации */
    fun goToFragmentAuthenticationByTOTP() {
        // Throws if the cicerone manager or its navigator holder is not set yet.
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.f(Screens.TotpVerificationScreen())
    }
}
