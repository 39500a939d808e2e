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
 * This class represents a payment made with a card.
 */
@Serializable
@SerialName("card_payment")
class CardPayment(
    @SerialName("created_at")
    var createdAt: @Serializable(with = LocalDateTimeSerializer::class) LocalDateTime? = null,
    @SerialName("status")
    var status: @Serializable(with = AccountHistoryStatusSerializer::class) SyncState? = null,
    @SerialName("account")
    val account: Account? = null,
    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("total")
    val total: CurrencyAmountHttp? = null,
    @SerialName("fee")
    val fee: CurrencyAmountHttp? = null,
    @SerialName("amount_to_receive")
    val amountToReceive: CurrencyAmountHttp? = null,
    @SerialName("rate")
    val rate: CurrencyRateHttp? = null
) : Receipt()
