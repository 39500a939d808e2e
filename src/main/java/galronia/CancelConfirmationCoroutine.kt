package galronia

import app.profile.UserRecord
import elrovel.data.repository.WebOperationConfirmationRepository

/** Clears the stored records when the confirmation is cancelled */
suspend fun WebOperationConfirmationRepository.WebOperationConfirmationWriteScope.CancelConfirmationCoroutine() {
  // Identical to SuccessConfirmationCoroutine, so cancel and success run the same UserRecord
  // steps.
  realm.delete(UserRecord::class.java)
}
