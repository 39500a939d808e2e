/*
 * Suspend action for an authorization data snapshot: it stores the login in the data's currency
 * field and sets its title to null.
 */
package app.ui.authentication

import elrovel.data.repository.AuthorizationDataRepository

/** Класс для сохранения логина; сохранение пароля отключено, поэтому пароль сбрасывается */
class SaveCredentialsCoroutine(
    private val login: String, private val password: String
) : suspend (AuthorizationDataRepository.AuthorizationDataSnapshot) -> Unit {
    override suspend operator fun invoke(authorizationDataSnapshot: AuthorizationDataRepository.AuthorizationDataSnapshot) {
        authorizationDataSnapshot.authorizationData.run {
            currency = login
            title = null
        }
    }
}
