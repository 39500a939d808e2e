package app.record

import app.money.ExchangeRate
import app.money.Money
import java.time.LocalDateTime
import model.sync.SyncState
import records.TimedRecord

/**
 * The receipt of an outgoing check, as Receipt.toTransactionModel builds it.
 */
class CheckOutRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val beneficiaryCountry: String?,
    val total: Money?,
    val beneficiaryName: String?,
    val beneficiaryEmail: String?,
    val beneficiaryDocumentId: String?,
    val beneficiaryPhone: String?,
    val beneficiaryCity: String?,
    val beneficiaryAddress: String?,
    val beneficiaryState: String?,
    val beneficiaryZipCode: String?,
    val fee: Money?,
    val accountNumber: String?,
    val amountToReceive: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
