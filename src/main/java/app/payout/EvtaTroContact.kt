/*
 * Holds one cash-remittance receipt as a Receipt subtype that kotlinx.serialization decodes from
 * and encodes to JSON. Its fields fall into three groups: the receiver's name and bank
 * identifiers; the destination country, region, city, bank and address; and the money details,
 * which are the sent amount, total, fee, amount to receive, exchange rate and account. The
 * creation time and status are read and written through the custom serializers named on them.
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
 * kotlinx.serialization uses the class serial name as the type discriminator when a Receipt is
 * handled polymorphically. Every property defaults to null, so absent JSON keys decode to null.
 * Status has no SerialName, so its key is its property name. createdAt, status and description are
 * var, so they can be changed after decoding.
 */
@Serializable
@SerialName("cash_remittance_contact")
class EvtaTroContact (

    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,

    @Serializable(with = AccountHistoryStatusSerializer::class)
    var status: SyncState? = null,

    @SerialName("receiver_name")
    val receiverName: String? = null,

    @SerialName("money_sent_amount")
    val moneySentAmount: CurrencyAmountHttp? = null,

    @SerialName("receiver_bank_account")
    val receiverBankAccount: String? = null,

    @SerialName("receiver_bank_bic")
    val receiverBankBic: String? = null,

    @SerialName("receiver_bank_kpp")
    val receiverBankKpp: String? = null,

    @SerialName("receiver_bank_inn")
    val receiverBankInn: String? = null,

    @SerialName("destination_country_name")
    val destinationCountryName: String? = null,

    @SerialName("destination_region_name")
    val destinationRegionName: String? = null,

    @SerialName("destination_city_name")
    val destinationCityName: String? = null,

    @SerialName("destination_bank_name")
    val destinationBankName: String? = null,

    @SerialName("destination_address")
    val destinationAddress: String? = null,

    @SerialName("bank_deposit")
    val bankDeposit: Boolean? = null,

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

    @SerialName("rate")
    val rate: CurrencyRateHttp? = null

) : Receipt()
