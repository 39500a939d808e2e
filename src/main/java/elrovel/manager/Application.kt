/*
 * Starts the app. It turns on vector-resource compatibility, installs MultiDex, then in onCreate
 * stores the content resolver in ServiceLocator and attaches managers and repositories as
 * observers of the process-wide lifecycle. ProcessLifecycleOwner has already reached CREATED by
 * then, so each addObserver call brings the new observer up to that state at once. Their creation
 * callbacks therefore run one after another, in the order they are listed.
 */
package elrovel.manager

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import app.services.ServiceLocator

import elrovel.data.repository.AccountHistoryRealmRepository
import elrovel.data.repository.AccountRepository
import elrovel.data.repository.AccountSelectedByUserRepository
import elrovel.data.repository.AuthorizationDataRepository
import elrovel.data.repository.AvailableTransferRepository
import elrovel.data.repository.CardOrderRepository
import elrovel.data.repository.CardPendingHistoryRepository
import elrovel.data.repository.SyroLioPaymentProviderRepository
import elrovel.data.repository.CountryRepository
import elrovel.data.repository.CurrencyRepository
import elrovel.data.repository.DashboardHistoryRepository
import elrovel.data.repository.NewsRepository
import elrovel.data.repository.ProfileRepository
import elrovel.data.repository.SupportTicketRepository
import elrovel.data.repository.SupportTicketThemeRepository
import elrovel.data.repository.TransferIncomingP2PRepository
import elrovel.data.repository.TransferTemplateRepository
import elrovel.data.repository.WebOperationConfirmationRepository

class Application : MultiDexApplication() {
    /**
     * Runs at construction, before attachBaseContext and onCreate, so the setting is in place
     * before any view is inflated.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Installs MultiDex right after the base context is attached and before onCreate, so classes
     * in secondary dex files can load from then on.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()

        // Every observer below is bound to this process-wide lifecycle rather than to an activity,
        // and none is removed here.
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        val lifecycle = processLifecycleOwner.lifecycle

        // Set before any observer is added, so it is already in ServiceLocator when their creation
        // callbacks run.
        ServiceLocator.contentResolver = applicationContext.contentResolver

        /**
         * Should be configured as first manager
         */
        lifecycle.addObserver(UncaughtExceptionManager())

        // Because callbacks follow this order, anything set up here or by UncaughtExceptionManager
        // is done before the managers below start.
        lifecycle.addObserver(TimberManager())

        lifecycle.addObserver(ExecutorManager(applicationContext))
        lifecycle.addObserver(ReuscoManager(applicationContext))
        lifecycle.addObserver(EventBusManager())
        lifecycle.addObserver(TinkManager())
        lifecycle.addObserver(SharedPreferencesManager(applicationContext))

        lifecycle.addObserver(RealmManager(applicationContext))

        // Added after RealmManager, TinkManager and SharedPreferencesManager, so their creation
        // callbacks have finished before this repository's runs.
        lifecycle.addObserver(AuthorizationDataRepository())
        lifecycle.addObserver(DeviceManager(applicationContext))
        lifecycle.addObserver(OkHttpLoggerManager())

        lifecycle.addObserver(OkHttpManager(applicationContext))
        lifecycle.addObserver(NetworkConnectivityManager(applicationContext))
        lifecycle.addObserver(CiceroneManager())
        lifecycle.addObserver(CurrencyRepository())
        lifecycle.addObserver(AccountRepository())
        lifecycle.addObserver(NewsRepository())
        lifecycle.addObserver(AccountHistoryRealmRepository())
        lifecycle.addObserver(CardPendingHistoryRepository())
        lifecycle.addObserver(DashboardHistoryRepository())

        lifecycle.addObserver(TransferTemplateRepository())
        lifecycle.addObserver(TransferIncomingP2PRepository())

        lifecycle.addObserver(WorkManager(applicationContext))
        lifecycle.addObserver(ScreenNavigationManager())
        lifecycle.addObserver(NotificationManager(applicationContext))
        lifecycle.addObserver(AuthorizationManager())
        // With the process owner, ActivityManager's creation callback only stores itself in
        // ServiceLocator and does not touch dialogManager. DialogManager can therefore be added
        // after it, since dialogManager is used only once an activity is created or restart is
        // called.
        lifecycle.addObserver(ActivityManager())
        lifecycle.addObserver(ScreenLockManager())
        lifecycle.addObserver(DisplayManager(applicationContext))
        lifecycle.addObserver(DialogManager())

        lifecycle.addObserver(SyroLioPaymentProviderRepository())

        lifecycle.addObserver(ProfileRepository())
        lifecycle.addObserver(CountryRepository())

        lifecycle.addObserver(AccountSelectedByUserRepository())
        lifecycle.addObserver(AvailableTransferRepository())
        lifecycle.addObserver(WebOperationConfirmationRepository())

        lifecycle.addObserver(SupportTicketRepository())
        lifecycle.addObserver(SupportTicketThemeRepository())
        // Last in the list, so its creation callback runs after all the others.
        lifecycle.addObserver(CardOrderRepository())
    }
}
