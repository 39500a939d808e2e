/*
 * Returns the AccountInfo found by the given accessor, which may be null, through function-call
 * syntax.
 */
package app.services

import elrovel.data.repository.AuthorizationDataRepository
import app.account.info.AccountInfo

class AuthorizationDataFetcher {

    operator fun invoke(accessor: AuthorizationDataRepository.AuthorizationDataAccessor): AccountInfo? {
        return accessor.findAuthorizationData()
    }
}
