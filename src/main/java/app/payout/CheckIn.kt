/*
 * Holds a receipt naming a payor, with the amounts sent and received, a fee, a rate and an
 * account, as a serializable Receipt subtype whose date and sync status use custom serializers.
 */
package app.payout

import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.sync.SyncState
import java.time.LocalDateTime

/**
 * The serial name "check_in" is what kotlinx.serialization matches to pick this subtype when a
 * Receipt is decoded polymorphically. Every property defaults to null, so an absent JSON key
 * decodes to null; only createdAt and status are var and can be reassigned.
 */
@Serializable
@SerialName("check_in")
class CheckIn(
    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = AccountHistoryStatusSerializer::class)
    var status: SyncState? = null,

    val account: Account? = null,

    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null,
    val description: String? = null,

    val payor: String? = null,

    @SerialName("total_sent")
    val totalSent: CurrencyAmountHttp? = null,
    val fee: CurrencyAmountHttp? = null,
    @SerialName("total_received")
    val totalReceived: CurrencyAmountHttp? = null,

    val rate: CurrencyRateHttp? = null
) : Receipt()
