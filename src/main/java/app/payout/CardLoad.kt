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
 * This class represents an amount of money put on card.
 */
@Serializable
@SerialName("card_load")
class CardLoad(
    @SerialName("created_at")
    var createdAt: @Serializable(with = LocalDateTimeSerializer::class) LocalDateTime? = null,
    @SerialName("status")
    var status: @Serializable(with = AccountHistoryStatusSerializer::class) SyncState? = null,
    @SerialName("masked_card_number")
    val maskedCardNumber: String? = null,
    @SerialName("total")
    val total: CurrencyAmountHttp? = null,
    @SerialName("fee")
    val fee: CurrencyAmountHttp? = null,
    @SerialName("amount_to_receive")
    val amountToReceive: CurrencyAmountHttp? = null,
    @SerialName("account")
    val account: Account? = null,
    @SerialName("rate")
    val rate: CurrencyRateHttp? = null
) : Receipt()
