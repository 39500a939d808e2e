/*
 * Models a payout receipt as a kotlinx.serialization class: a JSON object tagged "ach_out" is
 * decoded into this Receipt subtype, and each snake_case key maps onto a nullable property. Only
 * createdAt and status are var, so they are the only fields that can be reassigned after decoding.
 * All the others are filled in by the generated serializer and are only read afterwards. Every
 * property defaults to null, so a key missing from the input leaves that property null instead of
 * making decoding fail.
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
 * The "ach_out" serial name is the discriminator value that selects this class when a Receipt is
 * serialized or deserialized polymorphically.
 */
@Serializable
@SerialName("ach_out")
class AchPayout : Receipt() {

    /**
     * java.time.LocalDateTime has no built-in kotlinx serializer, so the project's
     * LocalDateTimeSerializer sets the text format of created_at.
     */
    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null

    /**
     * Declared var, unlike the beneficiary fields below, so it can be reassigned after decoding;
     * its possible values come from SyncState.
     */
    @SerialName("status")
    var status: SyncState? = null

    @SerialName("beneficiary_name")
    val beneficiaryName: String? = null

    @SerialName("beneficiary_email")
    val beneficiaryEmail: String? = null

    @SerialName("beneficiary_phone")
    val beneficiaryPhone: String? = null

    @SerialName("beneficiary_bank_account_number")
    val beneficiaryBankAccountNumber: String? = null

    @SerialName("beneficiary_bank_account_type")
    val beneficiaryBankAccountType: String? = null

    @SerialName("beneficiary_country")
    val beneficiaryCountry: String? = null

    @SerialName("beneficiary_bank_country")
    val beneficiaryBankCountry: String? = null

    @SerialName("beneficiary_state")
    val beneficiaryState: String? = null

    @SerialName("beneficiary_city")
    val beneficiaryCity: String? = null

    @SerialName("beneficiary_address")
    val beneficiaryAddress: String? = null

    @SerialName("beneficiary_zip_code")
    val beneficiaryZipCode: String? = null

    @SerialName("beneficiary_bank_name")
    val beneficiaryBankName: String? = null

    @SerialName("beneficiary_bank_aba_routing_number")
    val beneficiaryBankAbaRoutingNumber: String? = null

    @SerialName("beneficiary_bank_city")
    val beneficiaryBankCity: String? = null

    @SerialName("beneficiary_bank_state")
    val beneficiaryBankState: String? = null

    @SerialName("beneficiary_bank_zip_code")
    val beneficiaryBankZipCode: String? = null

    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null

    @SerialName("description")
    val description: String? = null

    @SerialName("ssn_or_dl")
    val ssnOrDl: String? = null

    @SerialName("tax_id")
    val taxId: String? = null

    /**
     * total, fee and amount_to_receive are each decoded as a separate CurrencyAmountHttp; nothing
     * here derives one from the others, so they keep whatever values the input gave.
     */
    @SerialName("total")
    val total: CurrencyAmountHttp? = null

    @SerialName("fee")
    val fee: CurrencyAmountHttp? = null

    @SerialName("amount_to_receive")
    val amountToReceive: CurrencyAmountHttp? = null

    @SerialName("account")
    val account: Account? = null

    @SerialName("rate")
    val rate: CurrencyRateHttp? = null

}
