package ui.pinsetup

import elrovel.data.repository.AuthorizationDataRepository

class SavePinCoroutine(private val pin: String) {
    /**
     * Overwrites any previously stored PIN with this one.
     */
    suspend operator fun invoke(pinData: AuthorizationDataRepository.PinData) {
        pinData.pinCode.value = pin
    }
}
