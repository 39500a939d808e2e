/*
 * Returns the account info found through the given authorization accessor, storing that accessor
 * in a field on each call.
 */
package app.security.settings

import app.account.info.AccountInfo
import elrovel.data.repository.AuthorizationDataRepository

internal class AuthorizationDataLambda {

    private lateinit var data: AuthorizationDataRepository.AuthorizationDataAccessor

    suspend operator fun invoke(data: AuthorizationDataRepository.AuthorizationDataAccessor): AccountInfo {
        this.data = data
        // The !! throws NullPointerException whenever findAuthorizationData yields null.
        return data.findAuthorizationData()!!
    }
}
