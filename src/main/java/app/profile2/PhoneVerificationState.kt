/*
 * Mutable verification screen state; clone returns a data-class copy, a shallow snapshot of its
 * fields.
 */
package app.profile2

import api.errors.ApiError
import app.store.CopyableState

data class PhoneVerificationState(
    var phone: String? = null,
    var code: String? = null,
    var timestampResendCode: Long? = null,
    var progressBar: Int = 0,
    var error: ApiError? = null
) : CopyableState {

    override fun clone(): CopyableState {
        return copy()
    }
}
