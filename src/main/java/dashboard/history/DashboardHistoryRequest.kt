/*
 * Builds an authorized request for the dashboard feed endpoint and defines the JSON shapes its
 * body decodes into. decorateRequest turns the optional constructor values into query parameters
 * and an Accept header. enqueue2 and setCallbacks hand the caller's consumers to the base request,
 * wrapped in a ResponseHandler. The body is an InternalDashboardHistoryList whose elements are the
 * three JsonDashboardHistory subtypes, and ResponseSuccess is a RequestState holding three lists.
 */
package dashboard.history

import app.callback.Callback
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.currency.CurrencyAmountHttp
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import model.sync.ItemHeader
import model.sync.ItemLite
import model.sync.ItemRecord
import model.sync.SyncState
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Each null value leaves its parameter out of the URL; count, only and query default to null, but
 * accountId and skip must be passed, possibly as null.
 */
internal class DashboardHistoryRequest(
    private val accountId: Long?,
    private val count: Int? = null,
    private val skip: Int?,
    private val only: String? = null,
    private val query: String? = null,
) : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // The path is appended to authorizationToken. If the result does not parse as an HTTP URL,
        // the method returns an error before touching requestBuilder.
        val baseUrl = (authorizationToken + "member_api/dashboard").toHttpUrlOrNull()

        if (baseUrl == null) return ApiError()

        val builder = baseUrl.newBuilder()

        // Parameters are added in this order. For example, accountId=5, skip=20, query="tax" and
        // the rest null give ?account_id=5&skip=20&q=tax.
        accountId?.let {
            builder.addQueryParameter("account_id", "$it")
        }

        skip?.let { builder.addQueryParameter("skip", it.toString()) }
        count?.let { builder.addQueryParameter("count", it.toString()) }
        only?.let { builder.addQueryParameter("only", it) }
        query?.let { builder.addQueryParameter("q", it) }

        requestBuilder.url(builder.build())

        requestBuilder.apply {
            addHeader("Accept", "application/json;version=3")
        }.build()

        // A null return means decoration succeeded, as opposed to the ApiError for a bad URL.
        return null
    }

    /**
     * Routes through setCallbacks rather than calling the base directly, so both entry points wrap
     * the consumers the same way.
     */
    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): AuthorizedRequest {
        setCallbacks(onResponseConsumer, onErrorConsumer)
        return this
    }

    fun setCallbacks(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): DashboardHistoryRequest {
        // The error consumer is given twice: once inside the ResponseHandler and once to the base
        // call.
        super.enqueue2(ResponseHandler(onErrorConsumer, onResponseConsumer, 16), onErrorConsumer)
        return this
    }

    data class ResponseSuccess(
        val accountHistoryList: List<ItemRecord>,
        val cardPendingHistoryList: List<ItemLite>,
        val newsList: List<ItemHeader>,
    ) : RequestState() {
        /**
         * Recomputed on each read. For example, 4 account entries, 2 pending card entries and 1
         * news item give 7.
         */
        val totalItemCount: Int
            inline get() = cardPendingHistoryList.size + accountHistoryList.size + newsList.size
    }

    /**
     * Each element's discriminator value (account_history, card_pending_history or news) picks the
     * subclass. The explicit serial name fixes the class's identity independently of its Kotlin
     * package.
     */
    @Serializable
    @SerialName(value = "elrovel.data.http.request.dashboard.HttpRequestDashboardHistory.JsonDashboardHistory")
    sealed class JsonDashboardHistory {

        /**
         * Parameters with defaults may be absent from the JSON, and the others are required. The
         * status key must be present even though its value may be null.
         */
        @Serializable
        @SerialName(value = "account_history")
        class AccountHistory(
            @SerialName("id")
            val historyId: Long,
            @SerialName("account_id")
            val accountId: Long,

            @SerialName("type_act")
            val typeAct: String,
            val details: String? = null,

            @Serializable(with = AccountHistoryStatusSerializer::class)
            @JvmField
            val status: SyncState?,
            val tax: String? = null,

            val currency: String,

            @SerialName("mcc_category")
            val mccCategory: String? = null,

            @JvmField
            val description: String,

            @SerialName("local_currency_amount")
            val localCurrencyAmount: CurrencyAmountHttp? = null,

            var summ: String,
            @Serializable(with = LocalDateTimeSerializer::class)
            @JvmField
            var date: LocalDateTime,
            @JvmField
            var category: String,
            @SerialName("template_available")
            var templateAvailable: Boolean = false,
            val total: CurrencyAmountHttp? = null,
        ) : JsonDashboardHistory() {
            // The names that the feed decoder (api.errors.ResponseHandler, kind 16) reads: id and account
            // are the ids above, the others optional fields of the entry.
            @Transient @JvmField val id: Long = historyId
            @Transient @JvmField val account: Long = accountId
            /**
             * Body properties with initializers are still serialized, so these are read from the
             * JSON when present and stay null otherwise.
             */
            @JvmField val direction: String? = null
            @JvmField val title: String? = null
            @SerialName("transfer_type") @JvmField val transferType: String? = null
            @JvmField val counterparty: String? = null
            @SerialName("order_id") @JvmField val orderId: String? = null
            @JvmField val amount: CurrencyAmountHttp? = null
            @JvmField val comment: String? = null
            @JvmField val reference: String? = null
            @JvmField val fee: CurrencyAmountHttp? = null
        }

        /**
         * Here amount is a plain string, and only details may be missing among the constructor
         * fields.
         */
        @Serializable
        @SerialName(value = "card_pending_history")
        class CardPendingHistory(
            @SerialName("id")
            val historyId: Long,
            @SerialName("account_id")
            val accountId: Long,

            @JvmField
            val description: String,
            val details: String? = null,

            val amount: String,
            val currency: String,
            @Serializable(with = LocalDateTimeSerializer::class)
            @JvmField
            var date: LocalDateTime,

            ) : JsonDashboardHistory() {
            // The names that the feed decoder (kind 16) reads.
            @Transient @JvmField val id: Long = historyId
            @Transient @JvmField val account: Long = accountId
            @JvmField val title: String? = null
            @JvmField val counterparty: String? = null
            @JvmField val comment: String? = null
        }

        @Serializable
        @SerialName(value = "news")
        class News(
            @SerialName("id")
            val newsId: Long,
            @Serializable(with = LocalDateTimeSerializer::class)
            @JvmField
            val date: LocalDateTime,
            @JvmField
            val title: String,
            val content: String,
        ) : JsonDashboardHistory() {
            // The names that the feed decoder (kind 16) reads.
            @Transient @JvmField val id: Long = newsId
            /**
             * Copied from content at construction, and left out when encoding.
             */
            @Transient @JvmField val text: String = content
        }
    }

    /**
     * This is the top-level body. The entries sit in a feed array, kept in the order given, and
     * each is decoded by its discriminator.
     */
    @Serializable
    @SerialName(value = "elrovel.data.http.request.dashboard.HttpRequestDashboardHistory.InternalDashboardHistoryList")
    data class InternalDashboardHistoryList(
        @SerialName("feed")
        @JvmField
        val dashboardHistoryList: List<JsonDashboardHistory>,
    )

}
