/*
 * Models a merchant incoming receipt for kotlinx.serialization, mapping JSON keys through
 * SerialName and parsing the creation time and status with custom serializers. Every field is
 * nullable with a null default, so keys missing from the payload decode as null.
 */
package app.payout

import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.account.Account
import ye.MerchantHttp
import model.sync.SyncState
import app.serializers.LocalDateTimeSerializer
import app.serializers.AccountHistoryStatusSerializer as SyncStateSerializer
import java.time.LocalDateTime

/**
 * "merchant_in" names this type when it is encoded polymorphically as a Receipt. Property and key
 * names differ in two places: totalWithRate reads the "total_sent" key, and amountToReceive reads
 * "total_received".
 */
@Serializable
@SerialName("merchant_in")
data class MerchantIncoming (
    @SerialName("created_at") @Serializable(with = LocalDateTimeSerializer::class)
    var  createdAt : LocalDateTime? = null,
    @SerialName("status") @Serializable(with = SyncStateSerializer::class)
    var  status    : SyncState? = null,

    @SerialName("account")
    val account: Account? = null,
    @SerialName("merchant")
    val merchant: MerchantHttp? = null,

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
