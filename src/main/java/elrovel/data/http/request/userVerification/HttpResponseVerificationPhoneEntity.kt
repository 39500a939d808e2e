/*
 * Phone verification response with nullable string fields; @Keep stops shrinkers renaming them.
 */
package elrovel.data.http.request.userVerification

import androidx.annotation.Keep

@Keep
data class HttpResponseVerificationPhoneEntity(
    val phone: String?,
    val code: String?,
    val wait_before_send: String?
)
