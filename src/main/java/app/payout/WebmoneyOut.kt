/*
 * Models an outgoing WebMoney payout receipt as a kotlinx-serializable Receipt subtype, with
 * nullable properties that default to null.
 */
package app.payout

import java.time.LocalDateTime
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.sync.SyncState
import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp

/**
 * It repeats BankTransferOut2's date, status and amount properties and their serializers in its
 * own declaration, so a change to those properties must be made in both classes.
 */
@Serializable
@SerialName("webmoney_out")
class WebmoneyOut(
    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = AccountHistoryStatusSerializer::class)
    var status: SyncState? = null,
    val wmz: String? = null,
    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null,
    val description: String? = null,
    val total: CurrencyAmountHttp? = null,
    val fee: CurrencyAmountHttp? = null,
    @SerialName("amount_to_receive")
    val amountToReceive: CurrencyAmountHttp? = null,
    val account: Account? = null,
    val rate: CurrencyRateHttp? = null
): Receipt()
