/*
 * A RequestState that carries the parsed verification phone entity.
 */
package app.verification2

import api.errors.RequestState
import elrovel.data.http.request.userVerification.HttpResponseVerificationPhoneEntity

data class HttpResponseVerificationPhone(
    val entity: HttpResponseVerificationPhoneEntity,
) : RequestState()
