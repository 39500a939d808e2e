/*
 * Runs password sign-in as three requests awaited in order: sign-in, then app features, then the
 * about-me verification status. Each request becomes a suspension through callbacks that resume a
 * cancellable continuation. An API error or unexpected response at sign-in or about-me shows an
 * error dialog over the fragment, deactivates the activity indicator and ends the flow. Otherwise
 * the received status either starts the two-factor request or replaces the screen.
 */
package app.ui.authentication

import aboutme.request.HttpRequestAboutMe
import api.errors.ApiError
import app.account.list.ResponseDispatcher
import app.auth.request.ProlongSignInResponse
import app.auth.request.SignInByPasswordRequest
import app.request.features.MemberAppFeaturesRequest
import app.services.ServiceLocator
import app.verification.VerificationStatus
import app.callback.Callback as GenericCallback
import errordialog.ErrorDialogFragment
import screens.Screen
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.suspendCancellableCoroutine
import twofactor.NewTwoFactorRequest

/**
 * Авторизация по логину и паролю
 *
 * @param fragment  фрагмент
 * @param login     логин
 * @param password  пароль
 */
/** The callbacks below take any result. */
private typealias Callback = GenericCallback<Any?>

class SignInCoroutine(
    private val fragment: PasswordVerificationFragment,
    private val login: String,
    private val password: String
) {
    // The completion handler is registered on the caller's job, not on this method. It fires when
    // that job finishes, which may be after run returns, and each call adds another handler.
    suspend fun run() {
        // A sign-in cancelled with its screen ends the activity indicator as the other ways out do.
        currentCoroutineContext().job.invokeOnCompletion { if (it is CancellationException) ServiceLocator.activityManager!!.deactivate() }
        when (val response = suspendCancellableCoroutine<Any?> { continuation ->
            with(SignInByPasswordRequest()) {
                username = login
                // The qualifier is needed because inside with the bare name resolves to the
                // request's own password property, which would then be assigned to itself.
                password = this@SignInCoroutine.password
                val resultCallback = SignInResultCallback(continuation)
                val failureCallback = SignInFailureCallback(continuation)
                val dispatcher = ResponseDispatcher(failureCallback, resultCallback, this)
                // The continuation can be resumed only once, so only one of the two callbacks may
                // fire. A second resume throws, and if neither fires, run stays suspended until it
                // is cancelled.
                enqueue(dispatcher, failureCallback)
            }
        }) {
            is ApiError -> return ErrorDialogFragment.newInstance(response)
                .showInFragment(fragment)
                .also {
                    // The return ends run here, so after a failed sign-in the features and
                    // about-me requests are not started.
                    ServiceLocator.activityManager!!.deactivate()
                }
            // This also catches null, which SignInResultCallback sends for any result that is not
            // a ProlongSignInResponse.
            !is ProlongSignInResponse -> return ErrorDialogFragment.newInstance(null)
                .showInFragment(fragment)
                .also {
                    ServiceLocator.activityManager!!.deactivate()
                }
        }

        // Both features callbacks resume with null, so this step only waits for an answer and
        // never ends the flow, whatever comes back.
        when (val response = suspendCancellableCoroutine<Any?> { continuation ->
            MemberAppFeaturesRequest().withCallbacks(
                FeaturesResultCallback(continuation), FeaturesFailureCallback(continuation)
            )
        }) {
            is ApiError -> return ErrorDialogFragment.newInstance(response)
                .showInFragment(fragment)
                .also {
                    ServiceLocator.activityManager!!.deactivate()
                }
        }

        // Resumes with the success response's status, with the failure's ApiError, or with null
        // when a callback receives some other type.
        when (val response = suspendCancellableCoroutine<Any?> { continuation ->
            HttpRequestAboutMe().setCallbacks(
                AboutMeResultCallback(continuation), AboutMeFailureCallback(continuation)
            )
        }) {
            is ApiError -> return ErrorDialogFragment.newInstance(response)
                .showInFragment(fragment)
                .also {
                    ServiceLocator.activityManager!!.deactivate()
                }
            // A null here means the about-me request returned another response type.
            !is VerificationStatus -> return ErrorDialogFragment.newInstance(null)
                .showInFragment(fragment)
                .also {
                    ServiceLocator.activityManager!!.deactivate()
                }
            else -> when (response) {
                // Activates the indicator, then starts the two-factor request with two
                // AuthEventHandler callbacks built with 0 and 1.
                VerificationStatus.Verified -> {
                    ServiceLocator.activityManager!!.activate()
                    NewTwoFactorRequest()
                        .withCallbacks(AuthEventHandler(fragment, 0), AuthEventHandler(fragment, 1))
                }
                // Unverified statuses replace the current screen through the service locator's
                // router instead of adding one.
                VerificationStatus.NotVerified -> ServiceLocator.ciceroneManager!!.navigatorHolder!!
                    .router.replaceScreen(Screen.LegalScreen())
                VerificationStatus.NotVerifiedRedirectToWeb -> ServiceLocator.ciceroneManager!!.navigatorHolder!!
                    .router.replaceScreen(Screen.PromoScreen())
            }
        }
        ServiceLocator.activityManager!!.deactivate()
    }

    /** Передаёт ответ на вход, если он пришёл нужного типа */
    private class SignInResultCallback(
        private val continuation: CancellableContinuation<Any?>
    ) : Callback {
        override fun accept(value: Any?) {
            if (value is ProlongSignInResponse) {
                // The handler passed to resume runs only if the coroutine was cancelled before the
                // value was delivered; here it does nothing.
                continuation.resume(value, IgnoreSignInResultHandler)
            } else {
                continuation.resume(null, IgnoreSignInCancelHandler)
            }
        }
    }

    private class SignInFailureCallback(
        private val continuation: CancellableContinuation<Any?>
    ) : Callback {
        override fun accept(value: Any?) {
            // The cast throws for any value that is not an ApiError, null included.
            continuation.resume(value as ApiError, IgnoreSignInFailureHandler)
        }
    }

    private class FeaturesResultCallback(
        private val continuation: CancellableContinuation<Any?>
    ) : Callback {
        override fun accept(value: Any?) {
            continuation.resume(null, IgnoreFeaturesResultHandler)
        }
    }

    /** Ошибка запроса возможностей не передаётся дальше */
    private class FeaturesFailureCallback(
        private val continuation: CancellableContinuation<Any?>
    ) : Callback {
        override fun accept(value: Any?) {
            continuation.resume(null, IgnoreFeaturesFailureHandler)
        }
    }

    /** Передаёт статус из ответа «обо мне», если он пришёл нужного типа */
    private class AboutMeResultCallback(
        private val continuation: CancellableContinuation<Any?>
    ) : Callback {
        override fun accept(value: Any?) {
            if (value is HttpRequestAboutMe.ResponseSuccess) {
                continuation.resume(value.status, IgnoreAboutMeResultHandler)
            } else {
                continuation.resume(null, IgnoreAboutMeCancelHandler)
            }
        }
    }

    private class AboutMeFailureCallback(
        private val continuation: CancellableContinuation<Any?>
    ) : Callback {
        override fun accept(value: Any?) {
            // The safe cast turns a failure value of another type into null, which run reports
            // with the generic error dialog.
            continuation.resume(value as? ApiError, IgnoreAboutMeFailureHandler)
        }
    }
}
