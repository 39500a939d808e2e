/*
 * Describes an outgoing bank transfer receipt as a kotlinx.serialization data class that decodes a
 * JSON object with snake_case keys into typed properties. The payout branch, beneficiary and
 * beneficiary bank details are plain strings. Money values use CurrencyAmountHttp, and the
 * exchange rate uses CurrencyRateHttp. The timestamp and status pass through custom serializers,
 * and, like WebmoneyIn, the class extends Receipt.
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
 * Every property defaults to null, so a JSON object missing any of these keys still decodes
 * without error, and readers must null-check each field. Only createdAt and status are var, so
 * they alone can be reassigned after decoding. created_at is converted by LocalDateTimeSerializer,
 * and status is mapped into a SyncState by AccountHistoryStatusSerializer.
 */
@Serializable
data class BankTransferOut(

    @Serializable(with = LocalDateTimeSerializer::class)
    @SerialName("created_at")
    var createdAt: LocalDateTime? = null,

    @Serializable(with = AccountHistoryStatusSerializer::class)
    @SerialName("status")
    var status: SyncState? = null,

    @SerialName("country_name")
    val countryName: String? = null,

    @SerialName("payout_branch_city")
    val payoutBranchCity: String? = null,

    @SerialName("payout_branch_code")
    val payoutBranchCode: String? = null,

    @SerialName("payout_branch_name")
    val payoutBranchName: String? = null,

    @SerialName("payout_branch_address")
    val payoutBranchAddress: String? = null,

    @SerialName("beneficiary_full_name")
    val beneficiaryFullName: String? = null,
    @SerialName("beneficiary_address")
    val beneficiaryAddress: String? = null,
    @SerialName("beneficiary_phone_number")
    val beneficiaryPhoneNumber: String? = null,
    @SerialName("beneficiary_nationality_country")
    val beneficiaryNationalityCountry: String? = null,

    @SerialName("beneficiary_bank_country_name")
    val beneficiaryBankCountryName: String? = null,
    @SerialName("beneficiary_bank_name")
    val beneficiaryBankName: String? = null,
    @SerialName("beneficiary_bank_branch_code")
    val beneficiaryBankBranchCode: String? = null,
    @SerialName("beneficiary_bank_branch_name")
    val beneficiaryBankBranchName: String? = null,
    @SerialName("beneficiary_bank_account")
    val beneficiaryBankAccount: String? = null,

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
    @SerialName("account")
    val account: Account? = null,
    @SerialName("rate")
    val rate: CurrencyRateHttp? = null
) : Receipt()
