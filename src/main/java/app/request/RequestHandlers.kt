package app.request

import api.errors.ApiError
import api.errors.RequestState
import app.callback.Callback
import app.services.ServiceLocator
import screens.Screen

/**
 * Handlers of the sign-in requests that need no screen of their own.
 */
object RequestHandlers {
    /** The second factor passed: the user goes on to set up the PIN. */
    @JvmField
    val totpHandler = Callback<RequestState> {
        ServiceLocator.activityManager!!.deactivate()
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.replaceScreen(Screen.LegalScreen())
    }

    /** Errors of the sign-in prolongation sent while the PIN is set up are not shown. */
    @JvmField
    val pinSetupHandler = Callback<ApiError> { }
}
