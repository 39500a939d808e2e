/*
 * Requests the member's about-me data and maps the parsed reply to a verification status.
 * decorateRequest sets the URL and headers, and setCallbacks starts the request. Constructing
 * ResponseSuccess from a decoded ResultSuccess stores the status and the country code in
 * repositories reached through ServiceLocator.
 */
package aboutme.request

import app.callback.Callback
import api.errors.ApiError
import api.errors.ApiRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.services.ServiceLocator
import app.verification.VerificationStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class HttpRequestAboutMe : ApiRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // The URL is authorizationToken followed by the path. If that text does not parse as an
        // HTTP URL, an ApiError is returned and the builder is left untouched.
        val httpUrl = "${authorizationToken}member_api/about_me".toHttpUrlOrNull()
            ?: return ApiError()

        // No method is set, so Request.Builder keeps its default of GET.
        requestBuilder
            .url(httpUrl)
            .addHeader("Accept", "application/json;version=1")

        return null
    }

    /**
     * Calling this enqueues the request at once, with both callbacks wrapped in a ResponseHandler,
     * and returns this for chaining.
     */
    fun setCallbacks(onResponseConsumer: Callback<*>, onErrorConsumer: Callback<ApiError>): HttpRequestAboutMe {
        super.enqueue(ResponseHandler(onResponseConsumer, onErrorConsumer, 3), onErrorConsumer)
        return this
    }

    class ResponseSuccess(result: ResultSuccess) {

        val status: VerificationStatus
        init {
            val profileId = result.countryCode

            status =
                if (result.activationInfo.userStatus == "pending") {
                    if (result.activationInfo.activationDialog)
                        VerificationStatus.NotVerified
                    else
                        VerificationStatus.NotVerifiedRedirectToWeb
                } else {
                    VerificationStatus.Verified
                }

            // Both repositories are force-unwrapped, so constructing this before ServiceLocator
            // sets them throws NullPointerException.
            ServiceLocator.authorizationDataRepository!!.writeBlocking {
                authorizationData.kindEnum = status
            }
            ServiceLocator.profileRepository!!.profileId.value = profileId
        }
    }

    @Serializable
    @SerialName("elrovel.data.http.request.aboutMe.HttpRequestAboutMe.ResultSuccess")
    data class ResultSuccess (
        @SerialName("country_code")
        val countryCode: String? = null,

        @SerialName("activation_info")
        val activationInfo: ActivationInfo
    )

    @Serializable
    @SerialName("elrovel.data.http.request.aboutMe.HttpRequestAboutMe.ActivationInfo")
    data class ActivationInfo (
        @SerialName("user_status")
        val userStatus: String,

        @SerialName("activation_dialog")
        val activationDialog: Boolean
    )
}
