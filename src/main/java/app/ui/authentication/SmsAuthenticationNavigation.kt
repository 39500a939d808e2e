package app.ui.authentication

import app.navigation.Screens
import app.services.ServiceLocator

object SmsAuthenticationNavigation {

    /** Переходит на фрагмент аутентификации по СМС */
    fun goToFragmentAuthenticationBySMS() {
        // Throws if the cicerone manager or its navigator holder is not set yet.
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.f(Screens.SmsVerificationScreen())
    }
}
