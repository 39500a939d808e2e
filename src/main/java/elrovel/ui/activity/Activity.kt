/*
 * Runs the app's single main activity: it hosts fragment screens and routes navigation, progress
 * and launch intents to them. onCreate builds the update manager and a TabFragmentAdapter as the
 * navigator, registers lifecycle observers and puts in the no-server banner fragment. It then ties
 * a progress dialog to the activity manager's activeState flow and opens either a web-operation
 * confirmation screen or the start screen. The navigator is attached in onResumeFragments and
 * removed in onPause, so router commands reach the fragments only between those two calls.
 * onCreate and onNewIntent share handleWebOperationIntent.
 */
package elrovel.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.elrovel.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.github.terrakok.cicerone.Navigator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import elrovel.manager.ApplicationUpdateManager
import java.io.File
import kotlinx.coroutines.flow.collect
import notification.NotificationNoServerConnectionFragment
import app.progress.ProgressDialogFragment
import screens.Screen
import app.services.NavigateToStartScreen
import app.services.ServiceLocator
import tabs.TabFragmentAdapter

class Activity(
) : AppCompatActivity(
    /* layoutResID = */ R.layout.activity,
) {

    /**
     * Kept as a field so onActivityResult can invoke its updateCallback; cleared in onDestroy,
     * after which that path does nothing.
     */
    private var applicationUpdateManager: ApplicationUpdateManager? = null

    /**
     * Built once in onCreate and handed to the navigator holder on every onResumeFragments, whose
     * !! depends on onCreate having run first.
     */
    private var eventDispatcher: Navigator? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // also() stores the manager in the field, while the non-null local is what addObserver
        // receives.
        val applicationUpdateManager = ApplicationUpdateManager(
            updateCallback = ::onApplicationUpdateCompleted
        ).also { applicationUpdateManager = it }


        supportFragmentManager
            .also {
                eventDispatcher = TabFragmentAdapter(
                    containerId = R.id.fragmentContent,
                    activity = this,
                    fragmentManager = it,
                )
            }



        // The ServiceLocator managers must be set before this activity is created; each !! throws
        // during onCreate otherwise.
        lifecycle.addObserver(
            ServiceLocator
                .activityManager!!,
        )

        lifecycle.addObserver(
            ServiceLocator
                .screenLockManager!!,
        )

        lifecycle.addObserver(applicationUpdateManager)

        // replace swaps out any fragment already in the container, so a recreated activity holds
        // one banner fragment, not two.
        supportFragmentManager
            .beginTransaction()
            .also {
                it.replace(
                    R.id.fragmentNoServerConnection,
                    NotificationNoServerConnectionFragment(),
                    null,
                )
            }
            .commit()

        // Shows or hides the progress dialog while the activity manager reports activity.
        lifecycleScope.launchWhenCreated {
            ServiceLocator
                .activityManager!!
                .activeState
                .collect { isActive ->
                    if (!isActive) {
                        // The class name serves as the tag here and in show below, so a dialog
                        // shown earlier, including one restored after recreation, is found and
                        // reused.
                        val progressDialogFragment = supportFragmentManager
                                .findFragmentByTag(ProgressDialogFragment::class.java.name) as ProgressDialogFragment?

                        progressDialogFragment?.dismiss()
                    } else if (isActive) {
                        val progressDialogFragment = supportFragmentManager
                            .findFragmentByTag(ProgressDialogFragment::class.java.name) as ProgressDialogFragment?
                            ?: ProgressDialogFragment()

                        // The dialog is shown when the activity is alive and the dialog is not yet
                        // added. It is also shown when the dialog is being removed at the moment
                        // activeState turns true again; that branch skips the destroyed and
                        // finishing checks.
                        if (
                            (!isDestroyed && !isFinishing && !progressDialogFragment.isAdded) ||
                            progressDialogFragment.isRemoving
                        ) {
                            progressDialogFragment.show(
                                supportFragmentManager,
                                ProgressDialogFragment::class.java.name,
                            )
                        }
                    }
                }
        }

        // onCreate always passes true, even without saved state, so a confirmation intent that
        // launches the activity becomes the new root screen.
        val isHandled = handleWebOperationIntent(
            intent = intent,
            isSavedInstanceState = true,
        )

        if (!isHandled) {
            // This bare !! throws if the screen navigation manager is unset, before the
            // start-screen action runs.
            ServiceLocator.screenNavigationManager!!
            ServiceLocator.executorManager!!.executeAction(
                action = NavigateToStartScreen,
            )
        }
    }

    /**
     * Passed to ApplicationUpdateManager as updateCallback and also called from onActivityResult
     * for request code 1. It records a non-fatal Crashlytics exception only when Play Services is
     * unavailable and the error is user-resolvable; success and unresolvable errors leave no
     * trace.
     */
    private fun onApplicationUpdateCompleted() {
        applicationContext.let { context ->
            GoogleApiAvailability.getInstance()?.also { checker ->
                val check = checker.isGooglePlayServicesAvailable(
                    context,
                    GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE,
                )

                if (check != ConnectionResult.SUCCESS) {
                    if (checker.isUserResolvableError(check)) {
                        FirebaseCrashlytics
                            .getInstance()
                            .recordException(
                                IllegalStateException("Activity.onGooglePlayServicesMakeAvailable()")
                            )
                    }
                }
            }
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // The holder is reached through two !! steps, so a missing Cicerone manager or holder
        // throws on every resume.
        val navigatorHolder = ServiceLocator
            .ciceroneManager!!
            .navigatorHolder!!
            .getNavigatorHolder()
        val navigator = eventDispatcher!!

        // Attaches the navigator and replays the commands queued while none was attached.
        navigatorHolder.setNavigator(navigator)
    }

    /**
     * Drops both references before the superclass teardown, so later callbacks find them null.
     */
    override fun onDestroy() {
        applicationUpdateManager = null
        eventDispatcher = null

        super.onDestroy()
    }



    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleWebOperationIntent(
            intent = intent,
            isSavedInstanceState = false,
        )
    }

    override fun onPause() {
        super.onPause()

        // Detaches the navigator.
        ServiceLocator
            .ciceroneManager!!
            .navigatorHolder!!
            .getNavigatorHolder()
            .removeNavigator()
    }

    /**
     * Only request code 1 acts, and resultCode is not checked, so a cancelled result also runs the
     * update callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (applicationUpdateManager != null) {
            when (requestCode) {
                1 -> {
                    applicationUpdateManager!!.updateCallback.invoke()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Removes a leftover video verification recording.
        val file = File(applicationContext.filesDir.absolutePath + "/video_verification.mp4")

        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Returns true only for a non-null intent whose action starts with the confirmation prefix and
     * which carries extras. Because a prefix is matched, actions with any suffix are accepted. On
     * false, onCreate falls back to the start screen and onNewIntent does nothing.
     */
    fun handleWebOperationIntent(
        intent: Intent?,
        isSavedInstanceState: Boolean,
    ): Boolean {
        if (intent == null) {
            return false
        }

        val action = intent.action
            ?: return false

        if (!action.startsWith("com.elrovel.intent.action.WEB_OPERATION_CONFIRMATION")) {
            return false
        }

        val extras = intent.extras
            ?: return false

        // Copies a fixed set of keys into a new Bundle and drops any other extras. A missing
        // string key is stored as null, and a missing is_transfer becomes false.
        val bundle = Bundle()
            .also {
                it.putString("amount", extras.getString("amount"))
                it.putString("context", extras.getString("context"))
                it.putString("currency", extras.getString("currency"))
                it.putString("description", extras.getString("description"))
                it.putString("guid", extras.getString("guid"))
                it.putString("human_context", extras.getString("human_context"))
                it.putBoolean("is_transfer", extras.getBoolean("is_transfer"))
                it.putString("receiver", extras.getString("receiver"))
                it.putString("transaction_type", extras.getString("transaction_type"))
            }

        // true calls newRootScreen, which replaces the back stack; false calls navigateTo, which
        // pushes the screen over the current one.
        when (isSavedInstanceState) {
            true -> ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
                .newRootScreen(Screen.BundleScreenP(bundle))

            else -> ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
                .navigateTo(Screen.BundleScreenP(bundle))
        }

        return true
    }
}
