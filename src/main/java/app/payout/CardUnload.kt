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
 * This class represents an amount of money taken off a card.
 */
@Serializable
@SerialName("card_unload")
class CardUnload(
    @SerialName("created_at")
    var createdAt: @Serializable(with = LocalDateTimeSerializer::class) LocalDateTime? = null,
    @SerialName("status")
    var status: @Serializable(with = AccountHistoryStatusSerializer::class) SyncState? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("account")
    val account: Account? = null,
    @SerialName("masked_card_number")
    val maskedCardNumber: String? = null,
    @SerialName("amount")
    val amount: CurrencyAmountHttp? = null,
    @SerialName("total_sent")
    val totalSent: CurrencyAmountHttp? = null,
    @SerialName("fee")
    val fee: CurrencyAmountHttp? = null,
    @SerialName("total_received")
    val totalReceived: CurrencyAmountHttp? = null,
    @SerialName("rate")
    val rate: CurrencyRateHttp? = null
) : Receipt()
