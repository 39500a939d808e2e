/*
 * Chooses the next root screen from the verification status in the stored authorization data. For
 * a verified user it first starts three requests in parallel on the IO dispatcher, keeps the
 * activity manager active while it waits for all of them, and only then sets the new root screen.
 * The other two statuses switch the root at once, and any other status throws.
 */
package app.ui.pin

import aboutme.request.HttpRequestAboutMe
import androidx.fragment.app.Fragment
import app.syrolio.SyroLioCountries
import app.transfers.AvailableTransfersRequest
import app.services.ServiceLocator
import app.verification.VerificationStatus
import androidx.lifecycle.lifecycleScope
import elrovel.data.repository.AuthorizationDataRepository
import screens.Screen
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Moves on to the next screen according to the kind of the authorization data.
 */

internal suspend fun Fragment.onSuccess(authorizationDataAccessor: AuthorizationDataRepository.AuthorizationDataAccessor) {
    // Throws if no authorization data is stored, so the data must be saved before this is called.
    val data = authorizationDataAccessor.findAuthorizationData()!!
    when (data.kindEnum) {
        VerificationStatus.Verified -> {
            // Tied to the view lifecycle, so destroying the view cancels the wait and skips
            // navigation; onSuccess itself returns right after launching.
            val fragmentScope = viewLifecycleOwner.lifecycleScope
            fragmentScope.launch(Dispatchers.Main) {
                ServiceLocator.activityManager!!.activate()
                val dispatcher = Dispatchers.IO
                try {
                // Each request resumes with null on success and on failure alike, so awaitAll only
                // waits for all three to answer, and a failed request does not stop navigation.
                awaitAll(*arrayOf(async(dispatcher) {
                    // Waits until the request reports either success or failure
                    suspendCoroutine<Any?> { continuation ->
                        val httpRequest = HttpRequestAboutMe()
                        httpRequest.setCallbacks(
                            { continuation.resume(null) },
                            { continuation.resume(null) }
                        )
                    }
                }, async(dispatcher) {
                    suspendCoroutine<Any?> { continuation ->
                        val httpRequest = SyroLioCountries()
                        httpRequest.setConsumers(
                            { continuation.resume(null) },
                            { continuation.resume(null) }
                        )
                    }
                }, async(dispatcher) {
                    // The transfer kinds that each account allows, which the transfer forms
                    // offer their accounts by; same wait as above.
                    suspendCoroutine<Any?> { continuation ->
                        AvailableTransfersRequest().enqueue(
                            { continuation.resume(null) },
                            { continuation.resume(null) }
                        )
                    }
                }))
                } finally {
                    // Placed in finally so that deactivate pairs with activate even when the wait
                    // is cancelled or throws.
                    ServiceLocator.activityManager!!.deactivate()
                }
                // Replacing the root chain clears the back stack, so pressing back does not return
                // to this screen.
                ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.newRootChain(
                    Screen.DefaultScreen()
                )
            }
        }

        VerificationStatus.NotVerified -> {
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.newRootChain(Screen.HomeScreen())
        }

        VerificationStatus.NotVerifiedRedirectToWeb -> {
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.newRootChain(
                Screen.PromoScreen()
            )
        }

        else -> {
            // Reached for any status other than the three handled above.
            throw IllegalStateException()
        }
    }
}
