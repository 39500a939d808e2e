/*
 * Runs the sign-out of the app and holds the coroutine scope that it runs in. It is a lifecycle
 * observer: the process ON_CREATE creates a main-thread scope and registers it in ServiceLocator,
 * and ON_DESTROY cancels the scope and unregisters it. Calling logout before creation or after
 * destruction does nothing, because scope is null then. A logout first reads the stored
 * authorization data and may tell the server. It then wipes local data but keeps the server
 * choice, re-initializes the device and resets the other managers. Last, it restarts the activity
 * manager.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import elrovel.ui.activity.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.realm.RealmScope
import app.services.DeviceInitializer
import app.services.ServiceLocator
import session.SignOutRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AuthorizationManager : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate(source: LifecycleOwner) {
        if (source is ProcessLifecycleOwner) {
            // A second process ON_CREATE with no destroy in between throws, so at most one scope
            // exists at a time.
            if (scope != null) {
                throw IllegalStateException()
            }
            // SupervisorJob keeps one failed child from cancelling the scope for later logouts,
            // and Dispatchers.Main runs each logout body on the main thread.
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            ServiceLocator.authorizationManager = this
        } else if (source is Activity) {

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy(source: LifecycleOwner) {
        if (source is ProcessLifecycleOwner) {
            // Cancelling the scope also stops any logout still in progress.
            scope?.cancel()
            scope = null
            ServiceLocator.authorizationManager = null
        }
    }

    var scope: CoroutineScope? = null

    /**
     * Set at the start of a logout and cleared at its end, so only one logout runs at a time.
     */
    val loggingOut = AtomicBoolean(false)

    fun logout(token: String?) {
        scope?.launch {
            // A logout requested while another runs returns at once, and its token is dropped.
            if (!loggingOut.compareAndSet(false, true)) return@launch
            // Captures the stored number before the wipe so it can be written back afterwards.
            var host: String? = null

            ServiceLocator.activityManager!!.activate()

            // cancel all queued and running network calls
            ServiceLocator.okHttpManager!!.client?.dispatcher?.cancelAll()

            // If no authorization data is stored, host stays null and no sign-out request is sent.
            ServiceLocator.authorizationDataRepository!!.read {
                findAuthorizationData()

            }?.also { host = it.number }?.let {
                // The server is called only when both currency and title are non-empty. Both
                // callbacks resume, so a failed sign-out still goes on with the local logout.
                if (!it.currency.isNullOrEmpty() && !it.title.isNullOrEmpty()) {

                    suspendCoroutine<Unit> { continuation ->
                        SignOutRequest().execute(successCallback = {
                            continuation.resume(Unit)
                        }, errorCallback = {
                            continuation.resume(Unit)
                        })
                    }
                }
            }

            RealmScope.write {
                realm.deleteAll()
            }

            val authorizationDataRepository = ServiceLocator.authorizationDataRepository!!
            // Blocks the main thread until the clear finishes, so the server write below lands on
            // the emptied data.
            runBlocking {
                authorizationDataRepository.clearAuthorizationData()
            }
            // The server to log out toward (a non-null token), else the stored one, is saved after
            // the wipe, so the server a person chose survives logout.
            (token ?: host)?.let { server ->
                authorizationDataRepository.writeTransaction {
                    // For example, logout(null) with a stored number A writes A back, while
                    // logout(B) writes B.
                    authorizationData.number = server
                }
            }

            val deviceManager = ServiceLocator.deviceManager!!
            ServiceLocator.authorizationDataRepository!!.let {
                // Re-runs the device initializer against the freshly cleared data, as
                // DeviceManager does at start-up.
                it.readBlocking { DeviceInitializer(deviceManager)(this) }
            }

            ServiceLocator.accountSelectedByUserRepository!!.let {
                it.selectAccount(null)
            }

            ServiceLocator.syroLioPaymentProviderRepository!!.let {
                it.providers = emptyMap()
            }

            ServiceLocator.profileRepository!!.let {
                it.profileId!!.value = null
            }

            ServiceLocator.eventBusManager!!.let {
                it.eventBus!!.removeAllStickyEvents()
            }

            ServiceLocator.notificationManager!!.let {
                it.channelHelper.cancelAll()
            }

            // prune finished work
            ServiceLocator.workManager!!.let {
                it.workManager!!.pruneWork()
            }

            // Token deletion runs in an IO child coroutine that is not awaited. Its failures are
            // recorded in Crashlytics instead of being thrown, so they do not stop the logout.
            launch(Dispatchers.IO) {
                runCatching {
                    FirebaseMessaging.getInstance().deleteToken()
                }.onFailure {
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
            }

            // close all dialogs
            ServiceLocator.dialogManager!!.dismissAll()

            // Pairs with the activate call made at the start of the logout.
            ServiceLocator.activityManager!!.deactivate()
            ServiceLocator.activityManager!!.restart()

            // Clears the guard so that a later logout can run.
            loggingOut.compareAndSet(true, false)
        }
    }
}
