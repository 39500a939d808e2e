package api.errors

import app.callback.Callback
import app.services.ServiceLocator
import app.services.withRepositoryScope
import kotlinx.coroutines.runBlocking
import okhttp3.Request

abstract class AuthorizedRequest : ApiRequest() {
  var logoutOnAuthError = true

  /**
   * Blocks the calling thread until the stored authorization data has been read.
   */
  override fun buildRequest(requestBuilder: Request.Builder): ApiError? = runBlocking(block = withRepositoryScope {
    // Any error from the base builder is returned before authorization data is read.
    super.buildRequest(requestBuilder)?.also { return@withRepositoryScope it }

    val data = ServiceLocator.authorizationDataRepository!!
      .createReader(realm)
      .findAuthorizationData()

    // The username comes from currency and the token from title of the stored data.
    val username = data?.currency
    val authToken = data?.title

    // if at least one of the data is null or empty then the authorization data is corrupted
    if (username.isNullOrEmpty() || authToken.isNullOrEmpty()) {
      // UnauthorizedError is returned either way; logout happens only when this flag is set.
      if (logoutOnAuthError) {
        ServiceLocator.authorizationManager!!.logout(null)
      }
      return@withRepositoryScope UnauthorizedError()
    }

    requestBuilder.header("X-Auth-Username", username)
    requestBuilder.header("X-Auth-Token", authToken)


    // Auth headers are already set here; the subclass result becomes this method's result.
    decorateRequest(requestBuilder)
  })

  open fun enqueue2(
    onResponseConsumer: Callback<RequestState>,
    onErrorConsumer: Callback<ApiError>
  ): AuthorizedRequest {
    enqueue(ResponseHandler(
      onResponseConsumer, onErrorConsumer
    ), onErrorConsumer)

    return this
  }

  /** Same as enqueue2, under the name the push and cash-pickup requests call and override. */
  open fun setConsumers(
    onResponseConsumer: Callback<RequestState>,
    onErrorConsumer: Callback<ApiError>
  ): AuthorizedRequest = enqueue2(onResponseConsumer, onErrorConsumer)

  /** Same as enqueue2, under the name the template and favourite requests call and override. */
  open fun setResponseAndErrorConsumers(
    onResponseConsumer: Callback<RequestState>,
    onErrorConsumer: Callback<ApiError>
  ): AuthorizedRequest = enqueue2(onResponseConsumer, onErrorConsumer)

}
