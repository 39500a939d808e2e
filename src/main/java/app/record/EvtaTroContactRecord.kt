package app.record

import app.money.ExchangeRate
import app.money.Money
import java.time.LocalDateTime
import model.sync.SyncState
import records.TimedRecord

/**
 * The receipt of a cash remittance through the CONTACT network, as Receipt.toTransactionModel builds it.
 */
class EvtaTroContactRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val receiverName: String?,
    val total: Money?,
    val destinationCountryName: String?,
    val destinationRegionName: String?,
    val destinationCityName: String?,
    val destinationBankName: String?,
    val destinationAddress: String?,
    val receiverBankAccount: String?,
    val receiverBankBic: String?,
    val receiverBankKpp: String?,
    val receiverBankInn: String?,
    val purposeOfPayment: String?,
    val fee: Money?,
    val accountNumber: String?,
    val amountToReceive: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
