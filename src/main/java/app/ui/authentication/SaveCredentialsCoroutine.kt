package app.ui.authentication

import elrovel.data.repository.AuthorizationDataRepository

/** Класс для сохранения логина; сохранение пароля отключено, поэтому пароль сбрасывается */
class SaveCredentialsCoroutine(
    private val login: String, private val password: String
) {
    /**
     * Always saves null as the password, whatever was passed to the constructor.
     */
    suspend operator fun invoke(authorizationDataSnapshot: AuthorizationDataRepository.AuthorizationDataSnapshot) {
        authorizationDataSnapshot.authorizationData.run {
            saveLogin(login)
            savePassword(null)
        }
    }
}
