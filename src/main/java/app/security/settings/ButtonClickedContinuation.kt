package app.security.settings

import elrovel.data.repository.AuthorizationDataRepository

/**
 * Block that stores [pin] in the authorization data being edited.
 */
fun savePinBlock(pin: String): suspend (AuthorizationDataRepository.AuthorizationDataSnapshot) -> Unit = { editor ->
    editor.authorizationData.subtitle = pin
}
