/*
 * Routes the user after PIN setup according to the verification status in the stored authorization
 * data. Two of the three statuses replace the current screen directly. For the verified status, a
 * coroutine tied to the fragment's view lifecycle runs two network requests in parallel. The
 * activity manager stays activated until both requests end, and then the default screen becomes
 * the new root.
 */
package ui.pinsetup

import aboutme.request.HttpRequestAboutMe
import androidx.lifecycle.lifecycleScope
import app.verification.VerificationStatus
import app.syrolio.SyroLioCountries
import elrovel.data.repository.AuthorizationDataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import screens.Screen
import app.services.ServiceLocator
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GoToNextScreenCoroutine(
    private val fragment: PinSetupFragment
) : suspend (AuthorizationDataRepository.AuthorizationDataAccessor) -> Unit {
    override suspend fun invoke(authData: AuthorizationDataRepository.AuthorizationDataAccessor) {
        // The authorization data must exist here; a null result or any status other than the three
        // listed throws.
        when (authData.findAuthorizationData()!!.kindEnum) {
            VerificationStatus.Verified -> with(fragment) {
                // Tying the launch to the view lifecycle cancels the requests if the view is
                // destroyed, and navigation is then skipped.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    ProcessAuthCoroutine().invoke(this)
                }
            }

            VerificationStatus.NotVerified -> ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
                .replaceScreen(Screen.HomeScreen())

            VerificationStatus.NotVerifiedRedirectToWeb -> ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
                .replaceScreen(Screen.PromoScreen())

            else -> throw IllegalStateException()
        }
    }

    class AsyncOneCoroutine {
        // Resumes once the request finishes, whether it succeeded or failed
        suspend operator fun invoke() = suspendCoroutine<Any?> { cont ->
            HttpRequestAboutMe()
                .setCallbacks({
                    cont.resume(null)
                }, {
                    cont.resume(null)
                })
        }
    }

    class AsyncTwoCoroutine {
        // Resumes once the request finishes, whether it succeeded or failed
        suspend operator fun invoke() = suspendCoroutine<Any?> { cont ->
            SyroLioCountries()
                .setConsumers({
                    cont.resume(null)
                }, {
                    cont.resume(null)
                })
        }
    }

    class ProcessAuthCoroutine {
        suspend operator fun invoke(scope: CoroutineScope) {
            ServiceLocator.activityManager!!.activate()
            try {
                // Navigation waits until both requests resume; because each resumes with null on
                // success and on failure alike, neither outcome stops the flow.
                awaitAll(
                    scope.async(Dispatchers.IO) { AsyncOneCoroutine().invoke() },
                    scope.async(Dispatchers.IO) { AsyncTwoCoroutine().invoke() }
                )
            } finally {
                // Runs even on cancellation, so every activate call is paired with a deactivate.
                ServiceLocator.activityManager!!.deactivate()
            }

            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
                .newRootScreen(Screen.DefaultScreen())
        }
    }
}
