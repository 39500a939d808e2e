package galronia

import app.profile.UserRecord
import elrovel.data.repository.WebOperationConfirmationRepository

/** Clears the stored records when the confirmation succeeds */
suspend fun WebOperationConfirmationRepository.WebOperationConfirmationWriteScope.SuccessConfirmationCoroutine() {
  // Identical to CancelConfirmationCoroutine, so both outcomes leave UserRecord data alike.
  realm.delete(UserRecord::class.java)
}
