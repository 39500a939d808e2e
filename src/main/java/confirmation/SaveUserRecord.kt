package confirmation

import app.profile.UserRecord
import elrovel.data.repository.WebOperationConfirmationRepository

/**
 * Stores a web-operation confirmation that came by push, so the confirmation screen can find it
 * by its guid.
 */
class SaveUserRecord(private val record: UserRecord) :
    suspend (WebOperationConfirmationRepository.WebOperationConfirmationWriteScope) -> Unit {
    override suspend fun invoke(scope: WebOperationConfirmationRepository.WebOperationConfirmationWriteScope) {
        scope.realm.insertOrUpdate(record)
    }
}
