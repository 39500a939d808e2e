/*
 * Models an outgoing bank transfer receipt as a kotlinx-serializable Receipt subtype, holding
 * beneficiary and correspondent bank details, the payment purpose, and the total, fee and amount
 * to receive with their account and rate. Every property is nullable with a null default, so a
 * payload that lacks any key still decodes. @SerialName maps the snake_case keys to the camelCase
 * properties. Only createdAt and status are var, so they can be reassigned after decoding.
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

@Serializable
@SerialName("bank_transfer_out")
class BankTransferOut2(
    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = AccountHistoryStatusSerializer::class)
    var status: SyncState? = null,
    @SerialName("beneficiary_address")
    val beneficiaryAddress: String? = null,
    @SerialName("beneficiary_bank_country")
    val beneficiaryBankCountry: String? = null,
    @SerialName("beneficiary_bank_address")
    val beneficiaryBankAddress: String? = null,
    @SerialName("beneficiary_bank_swift")
    val beneficiaryBankSwift: String? = null,
    @SerialName("correspondent_bank_address")
    val correspondentBankAddress: String? = null,
    @SerialName("correspondent_bank_swift")
    val correspondentBankSwift: String? = null,
    val recipient: String? = null,
    @SerialName("beneficiary_account")
    val beneficiaryAccount: String? = null,
    @SerialName("phone_number")
    val phoneNumber: String? = null,
    @SerialName("beneficiary_bank")
    val beneficiaryBank: String? = null,
    @SerialName("correspondent_bank")
    val correspondentBank: String? = null,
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
