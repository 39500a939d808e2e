/*
 * Holds a receipt for a payout to a beneficiary, with the beneficiary's contact and address
 * details, a total, fee, amount to receive, account and rate, as a serializable Receipt subtype.
 * SerialName maps snake_case JSON keys to camelCase properties, and the date and sync status use
 * custom serializers.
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
 * The serial name "check_out" is what kotlinx.serialization matches to pick this subtype when a
 * Receipt is decoded polymorphically. Each property defaults to null, so an absent key decodes to
 * null rather than failing. createdAt and status are var and may be reassigned, while every other
 * field is fixed after construction.
 */
@Serializable
@SerialName("check_out")
class CheckOut(
    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = AccountHistoryStatusSerializer::class)
    var status: SyncState? = null,

    @SerialName("beneficiary_country")
    val beneficiaryCountry: String? = null,
    @SerialName("beneficiary_name")
    val beneficiaryName: String? = null,
    @SerialName("beneficiary_email")
    val beneficiaryEmail: String? = null,
    @SerialName("beneficiary_document_id")
    val beneficiaryDocumentId: String? = null,
    @SerialName("beneficiary_phone")
    val beneficiaryPhone: String? = null,

    @SerialName("beneficiary_city")
    val beneficiaryCity: String? = null,
    @SerialName("beneficiary_address")
    val beneficiaryAddress: String? = null,
    @SerialName("beneficiary_state")
    val beneficiaryState: String? = null,
    @SerialName("beneficiary_zip_code")
    val beneficiaryZipCode: String? = null,

    @SerialName("purpose_of_payment")
    val purposeOfPayment: String? = null,
    val description: String? = null,

    val total: CurrencyAmountHttp? = null,
    val fee: CurrencyAmountHttp? = null,
    @SerialName("amount_to_receive")
    val amountToReceive: CurrencyAmountHttp? = null,

    val account: Account? = null,
    val rate: CurrencyRateHttp? = null
) : Receipt()
