package app.services

import elrovel.ui.transaction.Screen

object NavigateToStartScreen : () -> Unit {

    override fun invoke() {
        // Blocks the calling thread on the read; throws if no authorization data exists.
        val authorizationData = ServiceLocator.authorizationDataRepository!!.readBlocking {
            findAuthorizationData()
        }!!
        val title = authorizationData.title
        val authorized = !title.isNullOrEmpty()
        val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.a as c7.k_2
        // AboutScreen needs both a non-empty title and a valid subtitle; otherwise WelcomeScreen
        // is shown.
        if (authorized && authorizationData.hasValidSubtitle()) {
            router.e(Screen.AboutScreen())
        } else {
            router.e(Screen.WelcomeScreen())
        }
    }
}
