/*
 * Fetches the fee quote for a cash-pickup transfer through the GCC remit route, then turns the
 * JSON reply into a RequestState. decorateRequest builds the GET URL and Accept header on the base
 * AuthorizedRequest's builder, and enqueue or enqueueFee then hands a ResponseHandler to the base
 * enqueue. That handler tries the body against ResultSuccess, ResultError, ResultError2 and
 * ResultError3 in that order, and the first shape that decodes wins. A success becomes a flat
 * ResponseSuccess inside RequestState.Completed, and each error shape is reduced to one message in
 * a ResponseError inside RequestState.Error.
 */
package app.fee

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.p2p.ResponseHandler
import app.callback.Callback
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * The constructor values are only read in decorateRequest, where they become query parameters.
 * amountTo and currencyTo are sent as "amount" and "sent_currency".
 */
class GccRemitFeeRequest(
    private val accountId: String,
    private val amountTo: String,
    private val currencyTo: String,
    private val payoutBranchCode: String
) :
    AuthorizedRequest() {

    /**
     * Wire form of a successful reply: JSON key "amount" fills amountFrom and "payout_amount"
     * fills amountTo. All four fields are required and have no defaults, so a body lacking any of
     * them throws during decoding. That throw is what lets the handler fall through to the error
     * shapes.
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.gccRemit.HttpRequestTransferOutgoingEvtaTroViaGccRemitFee.ResultSuccess")
    data class ResultSuccess(
        @SerialName("amount")
        val amountFrom: ResultSuccessArgument,
        @SerialName("payout_amount")
        val amountTo: ResultSuccessArgument,
        val fee: ResultSuccessArgument,
        val total: ResultSuccessArgument
    ) {
        override fun toString(): String {
            return "ResultSuccess(amountFrom=$amountFrom, amountTo=$amountTo, fee=$fee, total=$total)"
        }
    }

    /**
     * One money figure as two strings. Amounts stay text and are never parsed as numbers here, so
     * a value such as "12.50" reaches ResponseSuccess unchanged.
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.gccRemit.HttpRequestTransferOutgoingEvtaTroViaGccRemitFee.ResultSuccessArgument")
    data class ResultSuccessArgument(val value: String, val currency: String) {
        override fun toString(): String {
            return "ResultSuccessArgument(value=$value, currency=$currency)"
        }
    }

    /**
     * Error reply carrying a list under "error_messages". The handler keeps only its first entry.
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.gccRemit.HttpRequestTransferOutgoingEvtaTroViaGccRemitFee.ResultError")
    data class ResultError(
        val error: String,
        @SerialName("error_messages")
        val errorMessages: List<String>
    ) {
        override fun toString(): String {
            return "ResultError(error=$error, errorDescription=$errorMessages)"
        }
    }

    /**
     * Error reply whose text is a single string under "error_description".
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.gccRemit.HttpRequestTransferOutgoingEvtaTroViaGccRemitFee.ResultError2")
    data class ResultError2(
        val error: String,
        @SerialName("error_description")
        val errorDescription: String
    ) {
        override fun toString(): String {
            return "ResultError2(error=$error, errorDescription=$errorDescription)"
        }
    }

    /**
     * Smallest error shape. Any JSON object with a string "error" field decodes to it, since
     * unknown keys are ignored.
     */
    @kotlinx.serialization.Serializable
    @SerialName("elrovel.data.http.request.transfer.outgoing.evtaTro.gccRemit.HttpRequestTransferOutgoingEvtaTroViaGccRemitFee.ResultError3")
    data class ResultError3(
        val error: String
    ) {
        override fun toString(): String {
            return "ResultError3(error=$error)"
        }
    }

    /**
     * Error value handed back inside RequestState.Error. It holds just one message string, taken
     * from whichever error shape matched.
     */
    @Parcelize
    data class ResponseError(val error: String) : ApiError() {
        override fun toString(): String {
            return "ResponseError(error=$error)"
        }
    }

    /**
     * Flattened success result. Each ResultSuccessArgument pair is split into a value field and a
     * currency field, so callers need no nested types.
     */
    data class ResponseSuccess(
        val amountFromValue: String,
        val amountFromCurrency: String,
        val amountToValue: String,
        val amountToCurrency: String,
        val feeValue: String,
        val feeCurrency: String,
        val totalValue: String,
        val totalCurrency: String
    ) : RequestState() {
        override fun toString(): String {
            return "ResponseSuccess(amountFromValue=$amountFromValue, amountFromCurrency=$amountFromCurrency, amountToValue=$amountToValue, " +
                    "amountToCurrency=$amountToCurrency, feeValue=$feeValue, feeCurrency=$feeCurrency, totalValue=$totalValue, totalCurrency=$totalCurrency)"
        }
    }

    /**
     * Returns null when the request was set up and an ApiError otherwise. The path is appended
     * straight to authorizationToken, so if that string plus the path is not a valid http or https
     * URL, toHttpUrlOrNull yields null. The chain then short-circuits and the elvis branch returns
     * a bare ApiError without touching requestBuilder.
     */
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // Spaces are stripped from the account, amount and currency, so "1 250.00" is sent as
        // "1250.00", while payoutBranchCode is passed as given. OkHttp percent-encodes each value,
        // and "type" is fixed to cash_pickup.
        return "${authorizationToken}member_api/out/gcc/transactions/fee".toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("account_id", accountId.replace(" ", ""))
            ?.addQueryParameter("amount", amountTo.replace(" ", ""))
            ?.addQueryParameter("sent_currency", currencyTo.replace(" ", ""))
            ?.addQueryParameter("payout_branch_code", payoutBranchCode)
            ?.addQueryParameter("type", "cash_pickup")
            ?.build()?.let { url ->
                requestBuilder
                    .url(url)
                    .addHeader("Accept", "application/json;version=1")
                // Non-local return out of decorateRequest. It signals success and keeps the elvis
                // from firing once the URL and header are on the builder.
                return null
            } ?: ApiError()
    }

    /**
     * The response is parsed by the lambda below. onErrorConsumer goes both into the
     * ResponseHandler and to the base enqueue as its own error path.
     */
    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        super.enqueue(
            ResponseHandler(
                onResponseConsumer,
                onErrorConsumer,
                { responseBody ->
                    responseBody?.let { body ->
                        try {
                            // Each attempt builds a lenient Json whose ignoreUnknownKeys lets
                            // extra fields through, while missing required fields still throw. Any
                            // exception is swallowed, so a failed attempt just moves on to the
                            // next shape.
                            Json {
                                ignoreUnknownKeys = true
                                encodeDefaults = true
                            }.decodeFromString(ResultSuccess.serializer(), body).let { response ->
                                return@ResponseHandler kotlin.run {
                                    // return@ResponseHandler leaves the lambda at once, so no
                                    // error shape is tried after a success.
                                    RequestState.Completed(
                                        ResponseSuccess(
                                            amountFromValue = response.amountFrom.value,
                                            amountFromCurrency = response.amountFrom.currency,
                                            amountToValue = response.amountTo.value,
                                            amountToCurrency = response.amountTo.currency,
                                            feeValue = response.fee.value,
                                            feeCurrency = response.fee.currency,
                                            totalValue = response.total.value,
                                            totalCurrency = response.total.currency
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {

                        }
                        // ResultError and ResultError2 are tried before ResultError3 because
                        // ResultError3 only needs an "error" string. Tried earlier, it would accept
                        // their bodies too and the error_messages or error_description text would be
                        // lost.
                        try {
                            // Example: {"error":"x","error_messages":[]} decodes here, but index 0
                            // of the empty list throws inside this try. ResultError2 then fails
                            // for lack of error_description, and ResultError3 returns
                            // ResponseError("x").
                            Json {
                                ignoreUnknownKeys = true
                                encodeDefaults = true
                            }.decodeFromString(ResultError.serializer(), body).let { response ->
                                return@ResponseHandler kotlin.run {
                                    RequestState.Error(
                                        ResponseError(
                                            response.errorMessages[0]
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {
                        }

                        // Reached when ResultError yielded no message. For
                        // {"error":"invalid","error_description":"Amount too low"} this attempt
                        // succeeds and the message is "Amount too low".
                        try {
                            Json {
                                ignoreUnknownKeys = true
                                encodeDefaults = true
                            }.decodeFromString(ResultError2.serializer(), body).let { response ->
                                return@ResponseHandler kotlin.run {
                                    RequestState.Error(
                                        ResponseError(
                                            response.errorDescription
                                        )
                                    )
                                }
                            }

                        } catch (e: Exception) {
                        }

                        // Last resort, where the "error" code itself becomes the message.
                        try {
                            Json {
                                ignoreUnknownKeys = true
                                encodeDefaults = true
                            }.decodeFromString(ResultError3.serializer(), body).let { response ->
                                return@ResponseHandler kotlin.run {
                                    RequestState.Error(
                                        ResponseError(
                                            response.error
                                        )
                                    )
                                }
                            }

                        } catch (e: Exception) {
                        }

                        // Result when no shape decodes, including non-JSON bodies. A null
                        // responseBody skips every attempt and also ends with null, from the let.
                        null
                    }
                }),
            onErrorConsumer
        )
        // Returns the same instance so calls can be chained.
        return this
    }

    /**
     * Same parsing as enqueue, but both callbacks may be null and the return type is
     * GccRemitFeeRequest, so callers keep the concrete type.
     */
    fun enqueueFee(
        onResponseConsumer: Callback<RequestState>?,
        onErrorConsumer: Callback<ApiError>?
    ): GccRemitFeeRequest {
        super.enqueue(
            ResponseHandler(
                onResponseConsumer,
                onErrorConsumer,
                { responseBody ->
                    responseBody?.let { body ->
                        try {
                            Json {
                                ignoreUnknownKeys = true
                                encodeDefaults = true
                            }.decodeFromString(ResultSuccess.serializer(), body).let { response ->
                                return@ResponseHandler kotlin.run {
                                    // Identical mapping to enqueue. A change to the success or
                                    // error handling has to be made in both lambdas to keep them
                                    // in step.
                                    RequestState.Completed(
                                        ResponseSuccess(
                                            amountFromValue = response.amountFrom.value,
                                            amountFromCurrency = response.amountFrom.currency,
                                            amountToValue = response.amountTo.value,
                                            amountToCurrency = response.amountTo.currency,
                                            feeValue = response.fee.value,
                                            feeCurrency = response.fee.currency,
                                            totalValue = response.total.value,
                                            totalCurrency = response.total.currency
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {

                        }
                        // Same order as in enqueue. ResultError and ResultError2 must come before
                        // ResultError3, or their error_messages or error_description text is never
                        // used.
                        try {
                            Json {
                                ignoreUnknownKeys = true
                                encodeDefaults = true
                            }.decodeFromString(ResultError.serializer(), body).let { response ->
                                return@ResponseHandler kotlin.run {
                                    RequestState.Error(
                                        ResponseError(
                                            response.errorMessages[0]
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {
                        }

                        try {
                            Json {
                                ignoreUnknownKeys = true
                                encodeDefaults = true
                            }.decodeFromString(ResultError2.serializer(), body).let { response ->
                                return@ResponseHandler kotlin.run {
                                    RequestState.Error(
                                        ResponseError(
                                            response.errorDescription
                                        )
                                    )
                                }
                            }

                        } catch (e: Exception) {
                        }

                        try {
                            Json {
                                ignoreUnknownKeys = true
                                encodeDefaults = true
                            }.decodeFromString(ResultError3.serializer(), body).let { response ->
                                return@ResponseHandler kotlin.run {
                                    RequestState.Error(
                                        ResponseError(
                                            response.error
                                        )
                                    )
                                }
                            }

                        } catch (e: Exception) {
                        }

                        null
                    }
                }),
            Callback { onErrorConsumer?.accept(it) }
        )
        // Returns this as GccRemitFeeRequest for chaining.
        return this
    }
}
