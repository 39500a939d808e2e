/*
 * Describes an incoming payment receipt as a kotlinx.serialization data class decoded from
 * snake_case JSON keys. It carries the payor, the sent, fee and received amounts with their rate,
 * and the linked Account.
 */
package app.payout

import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.sync.SyncState

/**
 * As in BankTransferOut, every field defaults to null so that absent keys decode to null. Only
 * createdAt and status are mutable, and those two use the custom date and status serializers.
 */
@Serializable
data class WebmoneyIn(

    @Serializable(with = LocalDateTimeSerializer::class)
    @SerialName("created_at")
    var createdAt: LocalDateTime? = null,

    @Serializable(with = AccountHistoryStatusSerializer::class)
    @SerialName("status")
    var status: SyncState? = null,
    @SerialName("account")
    val account: Account? = null,

    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null,

    @SerialName("description")
    val description: String? = null,
    @SerialName("payor")
    val payor: String? = null,

    @SerialName("total_sent")
    val totalSent: CurrencyAmountHttp? = null,
    @SerialName("fee")
    val fee: CurrencyAmountHttp? = null,

    @SerialName("total_received")
    val totalReceived: CurrencyAmountHttp? = null,
    @SerialName("rate")
    val rate: CurrencyRateHttp? = null

) : Receipt()
