/*
 * Models a mobile-operator payout receipt in the same way as AchPayout: JSON tagged "mobile_out"
 * is decoded into this Receipt subtype, with every key optional and defaulting to null. Apart from
 * createdAt and status, every property is read-only once decoded.
 */
package app.payout

import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import app.serializers.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.sync.SyncState

/**
 * "mobile_out" is the discriminator value that picks this subtype during polymorphic Receipt
 * serialization.
 */
@Serializable
@SerialName("mobile_out")
class MobilePayout : Receipt() {

    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null

    @SerialName("status")
    var status: SyncState? = null

    @SerialName("mobile_operator")
    val mobileOperator: String? = null

    @SerialName("country_code")
    val countryCode: String? = null

    @SerialName("phone_country_name")
    val phoneCountryName: String? = null

    @SerialName("to")
    val to: String? = null

    @SerialName("total")
    val total: CurrencyAmountHttp? = null

    @SerialName("fee")
    val fee: CurrencyAmountHttp? = null

    @SerialName("amount_to_receive")
    val amountToReceive: CurrencyAmountHttp? = null

    @SerialName("rate")
    val rate: CurrencyRateHttp? = null

    @SerialName("account")
    val account: Account? = null

    /**
     * transit_account is decoded as its own Account, independent of account, and either one may be
     * null.
     */
    @SerialName("transit_account")
    val transitAccount: Account? = null

    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null

    @SerialName("description")
    val description: String? = null

}
