package app.record

import app.money.ExchangeRate
import app.money.Money
import java.time.LocalDateTime
import model.sync.SyncState
import records.TimedRecord

/**
 * The receipt of an outgoing wire transfer, as Receipt.toTransactionModel builds it.
 */
class BankTransferOut2Record(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val beneficiaryAddress: String?,
    val total: Money?,
    val beneficiaryBankCountry: String?,
    val beneficiaryBankAddress: String?,
    val beneficiaryBankSwift: String?,
    val correspondentBankAddress: String?,
    val correspondentBankSwift: String?,
    val recipient: String?,
    val beneficiaryAccount: String?,
    val phoneNumber: String?,
    val beneficiaryBank: String?,
    val correspondentBank: String?,
    val purposeOfPayment: String?,
    val fee: Money?,
    val accountNumber: String?,
    val amountToReceive: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
