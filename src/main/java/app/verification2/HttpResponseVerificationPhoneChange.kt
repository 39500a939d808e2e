/*
 * A RequestState that carries one phone string, which may be null.
 */
package app.verification2

import api.errors.RequestState

internal data class HttpResponseVerificationPhoneChange(
    val phone: String?,
) : RequestState()
