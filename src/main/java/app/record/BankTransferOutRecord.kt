package app.record

import app.money.ExchangeRate
import app.money.Money
import java.time.LocalDateTime
import model.sync.SyncState
import records.TimedRecord

/**
 * The receipt of an outgoing bank transfer paid through a GCC branch, as Receipt.toTransactionModel builds it.
 */
class BankTransferOutRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val total: Money?,
    val countryName: String?,
    val payoutBranchCity: String?,
    val payoutBranchCode: String?,
    val payoutBranchName: String?,
    val payoutBranchAddress: String?,
    val beneficiaryFullName: String?,
    val beneficiaryAddress: String?,
    val beneficiaryPhoneNumber: String?,
    val beneficiaryNationalityCountry: String?,
    val beneficiaryBankCountryName: String?,
    val beneficiaryBankName: String?,
    val beneficiaryBankBranchCode: String?,
    val beneficiaryBankBranchName: String?,
    val beneficiaryBankAccount: String?,
    val purposeOfPayment: String?,
    val fee: Money?,
    val accountNumber: String?,
    val amountToReceive: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
