/*
 * Suspend callback that writes into a repository snapshot the request's username as
 * authorizationData.currency and the constructor's password as authorizationData.title.
 */
package app.auth.request

import elrovel.data.repository.AuthorizationDataRepository

internal class SignInPasswordSaveContinuation(
    private val request: SignInByPasswordRequest,
    private val password: String
) : suspend (AuthorizationDataRepository.AuthorizationDataSnapshot) -> Unit {

    override suspend fun invoke(scope: AuthorizationDataRepository.AuthorizationDataSnapshot) {
        val z = scope
        // The username is read when invoke runs, not when this object is built.
        val b1 = request.username
        z.authorizationData.currency = b1
        val s = password
        z.authorizationData.title = s
    }
}
