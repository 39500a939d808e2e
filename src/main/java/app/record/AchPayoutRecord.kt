package app.record

import app.money.ExchangeRate
import app.money.Money
import java.time.LocalDateTime
import model.sync.SyncState
import records.TimedRecord

/**
 * The receipt of an outgoing ACH payout, as Receipt.toTransactionModel builds it.
 */
class AchPayoutRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val beneficiaryName: String?,
    val amountToReceive: Money?,
    val beneficiaryBankAccountNumber: String?,
    val beneficiaryBankAccountType: String?,
    val purposeOfPayment: String?,
    val description: String?,
    val beneficiaryPhone: String?,
    val beneficiaryEmail: String?,
    val beneficiaryCountry: String?,
    val beneficiaryState: String?,
    val beneficiaryCity: String?,
    val beneficiaryAddress: String?,
    val beneficiaryZipCode: String?,
    val beneficiaryBankName: String?,
    val beneficiaryBankCountry: String?,
    val beneficiaryBankAbaRoutingNumber: String?,
    val beneficiaryBankCity: String?,
    val beneficiaryBankState: String?,
    val rate: ExchangeRate?,
    val total: Money?,
    val accountNumber: String?,
    val fee: Money?,
) : TimedRecord
