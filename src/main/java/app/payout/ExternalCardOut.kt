/*
 * Holds one receipt for a payout to an external card as a Receipt subtype. It has the same
 * timestamp, status, amount, fee, rate and account fields as the cash-remittance receipt. In place
 * of receiver and destination details it has the card's country, masked number and name, and it
 * adds a transit account.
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
 * Serialized under the name external_card_out when Receipt is handled polymorphically. All
 * properties are nullable and default to null. createdAt, status and description are var. Status
 * is keyed by its property name and goes through AccountHistoryStatusSerializer.
 */
@Serializable
@SerialName("external_card_out")
class ExternalCardOut (

    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,

    @Serializable(with = AccountHistoryStatusSerializer::class)
    var status: SyncState? = null,

    @SerialName("card_country_name")
    val cardCountryName: String? = null,

    @SerialName("masked_card_number")
    val maskedCardNumber: String? = null,

    @SerialName("card_name")
    val cardName: String? = null,

    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null,

    @SerialName("description")
    var description: String? = null,

    @SerialName("total")
    val total: CurrencyAmountHttp? = null,

    @SerialName("fee")
    val fee: CurrencyAmountHttp? = null,

    @SerialName("amount_to_receive")
    val amountToReceive: CurrencyAmountHttp? = null,

    @SerialName("account")
    val account: Account? = null,

    @SerialName("transit_account")
    val transitAccount: Account? = null,

    @SerialName("rate")
    val rate: CurrencyRateHttp? = null

) : Receipt()
