/*
 * Models an incoming person-to-person receipt for kotlinx.serialization, with sender and receiver
 * accounts, amounts, fee and rate. Every field is nullable with a null default, so absent keys
 * decode as null. Only createdAt and status are var, so only they can be reassigned after
 * decoding.
 */
package app.payout

import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.account.Account
import model.sync.SyncState
import app.serializers.LocalDateTimeSerializer
import app.serializers.AccountHistoryStatusSerializer as SyncStateSerializer
import java.time.LocalDateTime

/**
 * "p2p_in" names this type when it is encoded polymorphically as a Receipt. The key
 * "receiver_account" maps to recipientAccount, "total_sent" to totalWithRate and "total_received"
 * to amountToReceive.
 */
@Serializable
@SerialName("p2p_in")
data class P2pIncoming (
    @SerialName("created_at") @Serializable(with = LocalDateTimeSerializer::class)
    var  createdAt : LocalDateTime? = null,
    @SerialName("status") @Serializable(with = SyncStateSerializer::class)
    var  status    : SyncState? = null,
    @SerialName("sender_account")
    val senderAccount   : Account? = null,
    @SerialName("receiver_account")
    val recipientAccount: Account? = null,
    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("total_sent")
    val totalWithRate: CurrencyAmountHttp? = null,
    @SerialName("fee")
    val fee: CurrencyAmountHttp? = null,
    @SerialName("total_received")
    val amountToReceive: CurrencyAmountHttp? = null,
    @SerialName("rate")
    val rate: CurrencyRateHttp? = null,
) : Receipt()
