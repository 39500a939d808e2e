package app.request.unload

import api.errors.ApiError
import api.errors.AuthorizedRequest
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Unloads a card into a wallet: POST member_api/cards/{cardId}/unload with the wallet's account id and
 * the amount, as the card load request does the other way.
 */
class CardUnloadRequest : AuthorizedRequest() {

    var cardId: Long = -1L
    var accountId: Long = -1L
    var amount: String? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        super.decorateRequest(requestBuilder)
        val amount = amount
        if (cardId == -1L || accountId == -1L || amount.isNullOrEmpty()) return ApiError()
        val url = (authorizationToken + "member_api/cards/" + cardId + "/unload").toHttpUrlOrNull() ?: return ApiError()
        val body = JsonObject().apply {
            addProperty("account_id", accountId)
            addProperty("amount", amount)
        }
        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=2")
        requestBuilder.post(body.toString().toRequestBody("application/json".toMediaTypeOrNull()))
        return null
    }
}
