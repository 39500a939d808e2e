/*
 * Replaces the navigation root with the about screen when stored data has a non-empty title and a
 * valid subtitle, otherwise with the welcome screen.
 */
package app.services

import screens.Screen

object NavigateToStartScreen : () -> Unit {

    override fun invoke() {
        // The repository, the stored data and navigatorHolder must all be non-null, or !! throws.
        val authorizationData = ServiceLocator.authorizationDataRepository!!.readBlocking {
            findAuthorizationData()
        }!!
        val title = authorizationData.title
        val authorized = !title.isNullOrEmpty()
        val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
        if (authorized && authorizationData.hasValidSubtitle()) {
            router.newRootScreen(Screen.AboutScreen())
        } else {
            router.newRootScreen(Screen.WelcomeScreen())
        }
    }
}
