/*
 * Stores the given PIN by writing it into the subtitle field of the snapshot's authorization data
 * when invoked.
 */
package ui.pinsetup

import elrovel.data.repository.AuthorizationDataRepository

class SavePinCoroutine(private val pin: String) : suspend (AuthorizationDataRepository.AuthorizationDataSnapshot) -> Unit {
    override suspend operator fun invoke(pinData: AuthorizationDataRepository.AuthorizationDataSnapshot) {
        pinData.authorizationData.subtitle = pin
    }
}
