/*
 * Describes another Receipt subtype for kotlinx.serialization, holding an account, a payment
 * purpose, the total, fee and amount to receive, and a rate, each of them optional.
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
 * The discriminator value qiwi_out picks this class when decoding a Receipt. Only createdAt and
 * status are var and can be reassigned after decoding; the other fields stay fixed.
 */
@Serializable
@SerialName("qiwi_out")
class QiwiOutReceipt(
    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = AccountHistoryStatusSerializer::class)
    var status: SyncState? = null,
    val account: Account? = null,
    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null,
    val description: String? = null,
    val total: CurrencyAmountHttp? = null,
    val fee: CurrencyAmountHttp? = null,
    @SerialName("amount_to_receive")
    val amountToReceive: CurrencyAmountHttp? = null,
    val rate: CurrencyRateHttp? = null,
) : Receipt()
