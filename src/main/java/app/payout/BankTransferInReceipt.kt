/*
 * Describes one receipt record that kotlinx.serialization decodes as a subtype of the sealed
 * Receipt, holding a payor, an account, the sent, fee and received amounts, and a rate.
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
 * In polymorphic Receipt data, the discriminator value bank_transfer_in selects this class. Every
 * property defaults to null, so any absent JSON key decodes to null. The created_at and status
 * fields go through their own custom serializers.
 */
@Serializable
@SerialName("bank_transfer_in")
class BankTransferInReceipt(
    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = AccountHistoryStatusSerializer::class)
    var status: SyncState? = null,
    val payor: String? = null,
    val description: String? = null,
    val account: Account? = null,
    @SerialName("total_sent")
    val totalSent: CurrencyAmountHttp? = null,
    val fee: CurrencyAmountHttp? = null,
    @SerialName("total_received")
    val totalReceived: CurrencyAmountHttp? = null,
    val rate: CurrencyRateHttp? = null,
    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null,
) : Receipt()
