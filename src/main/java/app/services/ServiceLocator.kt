/*
 * Keeps the shared repositories and managers as nullable mutable fields on one Kotlin object, so
 * any code can reach them without having them passed in. Nothing here creates or assigns them;
 * setup code must fill each field before it is read. In the shown services, DeviceInitializer
 * writes authorization data through authorizationDataRepository, and NavigateToStartScreen reads
 * that repository and reaches the router through ciceroneManager.
 */
package app.services

import android.content.ContentResolver
import elrovel.android.flipper.FlipperManager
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
import elrovel.manager.ActivityManager
import elrovel.manager.AuthorizationManager
import elrovel.manager.ChuckerManager
import elrovel.manager.CiceroneManager
import elrovel.manager.DeviceManager
import elrovel.manager.DialogManager
import elrovel.manager.DisplayManager
import elrovel.manager.EventBusManager
import elrovel.manager.ExecutorManager
import elrovel.manager.NetworkConnectivityManager
import elrovel.manager.NotificationManager
import elrovel.manager.OkHttpLoggerManager
import elrovel.manager.OkHttpManager
import elrovel.manager.ScreenLockManager
import elrovel.manager.ScreenNavigationManager
import elrovel.manager.SharedPreferencesManager
import elrovel.manager.WorkManager

/**
 * Process-wide holder of shared services. Every field starts null and must be assigned before
 * first use. Readers here dereference with !!, so an unset field throws NullPointerException at
 * the call site. Fields are plain vars with no synchronization, so assign them before other
 * threads read them.
 *
 * Names some callers read stand here as: navigationManager = screenNavigationManager,
 * taskRunner = currencyRepository, signalBarrierDeactivate = activityManager (deactivate),
 * transferRepository = availableTransferRepository, syroLioRepository =
 * syroLioPaymentProviderRepository, realmRepository = transferTemplateRepository, and
 * ciceroneManager.cicerone = ciceroneManager.navigatorHolder.
 */
object ServiceLocator {

    var countryRepository: CountryRepository? = null

    @JvmField
    var syroLioPaymentProviderRepository: SyroLioPaymentProviderRepository? = null
    @JvmField
    var currencyRepository: CurrencyRepository? = null

    var dashboardHistoryRepository: DashboardHistoryRepository? = null

    var newsRepository: NewsRepository? = null
    var profileRepository: ProfileRepository? = null
    @JvmField
    var supportTicketRepository: SupportTicketRepository? = null
    @JvmField
    var supportTicketThemeRepository: SupportTicketThemeRepository? = null
    @JvmField
    var transferIncomingP2PRepository: TransferIncomingP2PRepository? = null
    @JvmField
    var transferTemplateRepository: TransferTemplateRepository? = null
    var webOperationConfirmationRepository: WebOperationConfirmationRepository? = null

    var chuckerManager: ChuckerManager? = null
    var flipperManager: FlipperManager? = null

    /**
     * DeviceInitializer takes its resolver from deviceManager.context, not from this field.
     */
    var contentResolver: ContentResolver? = null

    @JvmField
    var activityManager: ActivityManager? = null
    @JvmField
    var authorizationManager: AuthorizationManager? = null
    /**
     * NavigateToStartScreen reads navigatorHolder.router from this manager, so navigatorHolder
     * must also be set by the time the start screen is chosen.
     */
    @JvmField
    var ciceroneManager: CiceroneManager? = null
    /**
     * DeviceInitializer receives a DeviceManager through its constructor and does not read this
     * field.
     */
    var deviceManager: DeviceManager? = null
    var dialogManager: DialogManager? = null
    var displayManager: DisplayManager? = null
    @JvmField
    var eventBusManager: EventBusManager? = null
    @JvmField
    var executorManager: ExecutorManager? = null
    var networkConnectivityManager: NetworkConnectivityManager? = null
    var notificationManager: NotificationManager? = null
    var okHttpManager: OkHttpManager? = null

    var okHttpLoggerManager: OkHttpLoggerManager? = null
    var screenNavigationManager: ScreenNavigationManager? = null
    var screenLockManager: ScreenLockManager? = null

    var sharedPreferencesManager: SharedPreferencesManager? = null
    @JvmField
    var workManager: WorkManager? = null

    @JvmField
    var accountRepository: AccountRepository? = null
    var accountHistoryRealmRepository: AccountHistoryRealmRepository? = null
    var accountSelectedByUserRepository: AccountSelectedByUserRepository? = null
    /**
     * DeviceInitializer writes through this repository with writeBlocking and
     * NavigateToStartScreen reads through it with readBlocking, so it must be assigned before
     * either runs.
     */
    @JvmField
    var authorizationDataRepository: AuthorizationDataRepository? = null
    @JvmField
    var availableTransferRepository: AvailableTransferRepository? = null
    @JvmField
    var cardOrderRepository: CardOrderRepository? = null
    /**
     * These plain vars can be set back to null at any time, after which readers that use !! fail
     * again until the field is reassigned.
     */
    var cardPendingHistoryRepository: CardPendingHistoryRepository? = null
}
