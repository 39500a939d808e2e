package app.request.p2p

import a3.a_2
import ac.i_2
import aboutme.request.NullSafeConcat
import api.errors.ApiError
import api.errors.AuthorizedRequest
import app.body.BytesRequestBody
import app.p2p.CallbackFactory
import be.j_2
import xm.c0_2
import xm.w_2

class P2PTransferRequest : AuthorizedRequest() {

    /**
     * decorateRequest rejects -1; the default 0 passes that check.
     */
    var senderAccountId: Long = 0L
    var receiver: String? = null
    var amount: String? = null
    var currency: String? = null
    var description: String? = null
    var protectionCode: String? = null

    /**
     * Uses the same cleaning decorateRequest validates: spaces stripped from receiver and amount,
     * characters matching i_2.z dropped, currency uppercased. E.g. receiver "12 34" is sent as
     * "1234".
     */
    private val p2PData: j_2
        get() {
            val data = j_2()
            val p2p = j_2()

            with(p2p) {
                n("sender_account_id", senderAccountId)
                o("receiver", receiver?.replace(" ", ""))
                o("amount", amount?.filterNot { i_2.z(it) }?.replace(" ", ""))
                o("currency", currency?.filterNot { i_2.z(it) }?.uppercase())
                o("description", description)
                // protection_code and protection_days 1 are sent only for a non-empty code.
                protectionCode?.let {
                    if (it.isNotEmpty()) {
                        o("protection_code", it)
                        n("protection_days", 1)
                    }
                }
            }

            data.a["p2p"] = p2p
            return data
        }

    override fun decorateRequest(requestBuilder: c0_2.a_2): ApiError? {
        // Each check returns ApiError before the URL or body is built; the first failing field
        // decides.
        if (senderAccountId == -1L) {
            return ApiError()
        }

        val cleanReceiver = receiver?.replace(" ", "")
        if (cleanReceiver.isNullOrEmpty()) {
            return ApiError()
        }

        val cleanAmount = amount?.filterNot { i_2.z(it) }?.replace(" ", "")
        if (cleanAmount.isNullOrEmpty()) {
            return ApiError()
        }

        // description is checked as given; a value of only spaces is non-empty and passes.
        if (description.isNullOrEmpty()) {
            return ApiError()
        }

        // Checked after cleaning, so a currency that cleans to empty fails.
        val cleanCurrency = currency?.filterNot { i_2.z(it) }?.uppercase()
        if (cleanCurrency.isNullOrEmpty()) {
            return ApiError()
        }

        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/p2ps", "\$this\$toHttpUrlOrNull")
        val url = try {
            w_2.a_2().apply { f(null, urlString) }.c()
        } catch (e: IllegalArgumentException) {
            null
        } ?: return ApiError()

        val body = BytesRequestBody.TextBodyBuilder()
            .setText(p2PData)
            .build()

        with(requestBuilder) {
            g(url)
            c("Accept", "application/json;version=3")
            d("POST", body)
        }

        return null
    }

    override fun enqueue2(
        onResponseConsumer: a_2<*>,
        onErrorConsumer: a_2<*>,
    ): AuthorizedRequest {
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
