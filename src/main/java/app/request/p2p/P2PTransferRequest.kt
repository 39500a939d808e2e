/*
 * Builds an authorized POST that creates a peer-to-peer transfer from fields the caller sets
 * beforehand. decorateRequest checks the fields in order and returns an empty ApiError at the
 * first failure. If all pass, it parses the member_api/p2ps URL, serializes p2PData as the body,
 * and sets the Accept header and POST on the builder, returning null. p2PData applies the same
 * cleanup as the checks, but recomputes it from the fields on every read. enqueue2 wraps both
 * callbacks through CallbackFactory.create and returns this.
 */
package app.request.p2p

import app.callback.Callback
import aboutme.request.NullSafeConcat
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.body.BytesRequestBody
import aboutme.request.PairFactory as CallbackFactory
import com.google.gson.JsonObject
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrl

class P2PTransferRequest : AuthorizedRequest() {

    /**
     * decorateRequest rejects -1; the default -1 fails that check until a sender is set.
     */
    var senderAccountId: Long = -1L
    var receiver: String? = null
    var amount: String? = null
    var currency: String? = null
    var description: String? = null
    var protectionCode: String? = null

    /**
     * Example: receiver "123 456" becomes "123456", amount " 1 000 " becomes "1000", and currency
     * " usd " becomes "USD".
     */
    private val p2PData: JsonObject
        get() {
            val data = JsonObject()
            val p2p = JsonObject()

            with(p2p) {
                addProperty("sender_account_id", senderAccountId)
                addProperty("receiver", receiver?.replace(" ", ""))
                addProperty("amount", amount?.filterNot { it.isWhitespace() }?.replace(" ", ""))
                addProperty("currency", currency?.filterNot { it.isWhitespace() }?.uppercase())
                addProperty("description", description)
                // A null or empty code omits both protection keys. A non-empty code also adds
                // protection_days set to 1.
                protectionCode?.let {
                    if (it.isNotEmpty()) {
                        addProperty("protection_code", it)
                        addProperty("protection_days", 1)
                    }
                }
            }

            data.add("p2p", p2p)
            return data
        }

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        if (senderAccountId == -1L) {
            return ApiError()
        }

        val cleanReceiver = receiver?.replace(" ", "")
        // A receiver made only of spaces becomes empty after cleanup and is rejected.
        if (cleanReceiver.isNullOrEmpty()) {
            return ApiError()
        }

        val cleanAmount = amount?.filterNot { it.isWhitespace() }?.replace(" ", "")
        if (cleanAmount.isNullOrEmpty()) {
            return ApiError()
        }

        // The description is checked as given, without trimming, so a single space passes.
        if (description.isNullOrEmpty()) {
            return ApiError()
        }

        // All whitespace is removed before uppercasing, so " e ur" becomes "EUR".
        val cleanCurrency = currency?.filterNot { it.isWhitespace() }?.uppercase()
        if (cleanCurrency.isNullOrEmpty()) {
            return ApiError()
        }

        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/p2ps", "\$this\$toHttpUrlOrNull")
        val url = try {
            urlString.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        } ?: return ApiError()

        val body = BytesRequestBody.TextBodyBuilder()
            .setText(p2PData)
            .build()

        with(requestBuilder) {
            url(url)
            header("Accept", "application/json;version=3")
            method("POST", body)
        }

        return null
    }

    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): AuthorizedRequest {
        // The combined handler from CallbackFactory.create is the first argument, and the raw
        // error callback is the second.
        super.enqueue2(
            CallbackFactory.create(
                onResponseConsumer,
                "onResponseConsumer",
                onErrorConsumer,
                "onErrorConsumer",
                onResponseConsumer,
                onErrorConsumer,
                15,
            ),
            onErrorConsumer,
        )

        return this
    }

}
