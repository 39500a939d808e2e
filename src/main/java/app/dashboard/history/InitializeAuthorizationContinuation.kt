package app.dashboard.history

import app.services.ServiceLocator

import app.realm.RealmScope

import elrovel.data.repository.AuthorizationDataRepository

import app.account.info.AccountInfo

/**
 * Clears incomplete stored authorization data and restores the default host when none is stored
 * (or the host of the setting elrovel.baseUrl).
 */
class InitializeAuthorizationContinuation(private val repository: AuthorizationDataRepository) :
    suspend (RealmScope) -> Unit {
    override suspend operator fun invoke(scope: RealmScope) {
        // With nothing stored, an empty AccountInfo makes both checks below true, so both writes
        // run.
        val authorizationData = repository.accessorWithData(scope.realm).authorizationData
            ?: AccountInfo()

        // Title, subtitle and kind are kept only as a complete set; one missing clears all three.
        if (authorizationData.title.isNullOrEmpty()
            || authorizationData.subtitle.isNullOrEmpty()
            || authorizationData.kindEnum == null
        ) {
            ServiceLocator.authorizationDataRepository!!.writeTransactionSync {
                it.data.apply {
                    title = null
                    subtitle = null
                    kindEnum = null
                }
            }
        }

        // Both checks use the values read above, not the result of the first write.
        if (authorizationData.number.isNullOrEmpty()) {
            ServiceLocator.authorizationDataRepository!!.writeTransactionSync {
                it.data.apply {
                    // The setting elrovel.baseUrl (a system property) points the app at another server.
                    number = System.getProperty("elrovel.baseUrl") ?: "https://online.wallet.example/"
                    title = null
                    subtitle = null
                    kindEnum = null
                }
            }
        }
    }
}
