/*
 * Models an outgoing person-to-person receipt for kotlinx.serialization. Its fields are nullable
 * with null defaults, so missing keys decode as null. createdAt and status use custom serializers,
 * and the status serializer is imported under the SyncStateSerializer alias.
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
 * "p2p_out" names this type when it is encoded polymorphically as a Receipt. Unlike the incoming
 * receipts, it reads the amounts from the "total" and "amount_to_receive" keys rather than
 * "total_sent" and "total_received".
 */
@Serializable
@SerialName("p2p_out")
data class P2pOutgoing (
    @SerialName("created_at") @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt : LocalDateTime? = null,
    @SerialName("status") @Serializable(with = SyncStateSerializer::class)
    var status    : SyncState? = null,
    @SerialName("sender_account")
    val senderAccount: Account? = null,
    @SerialName("receiver_account")
    val recipientAccount: Account? = null,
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
    val rate: CurrencyRateHttp? = null,
) : Receipt()
