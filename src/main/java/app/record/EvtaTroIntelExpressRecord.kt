package app.record

import app.money.ExchangeRate
import app.money.Money
import java.time.LocalDateTime
import model.sync.SyncState
import records.TimedRecord

/**
 * The receipt of a cash remittance through Intel Express, as Receipt.toTransactionModel builds it.
 */
class EvtaTroIntelExpressRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val receiverFullName: String?,
    val total: Money?,
    val receiverPassport: String?,
    val receiverAddress: String?,
    val receiverPhone: String?,
    val destinationCountryName: String?,
    val destinationCityName: String?,
    val destinationAgentName: String?,
    val destinationOfficeName: String?,
    val destinationOfficeAddress: String?,
    val destinationOfficePhone: String?,
    val destinationOfficeHours: String?,
    val purposeOfPayment: String?,
    val description: String?,
    val fee: Money?,
    val accountNumber: String?,
    val amountToReceive: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
