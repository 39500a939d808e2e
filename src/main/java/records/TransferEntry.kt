/*
 * Holds a record with sync state, timestamp, exchange rate, six money values (amount, fee,
 * balance, total, cost, limit) and reference, memo and note text.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState
import app.transfertype.TransferType

/**
 * Sync state comes first and the timestamp fifth; transferType and remark are bare constructor
 * parameters, so the same-named body properties are separate and take values only from their
 * initializers.
 */
class TransferEntry(
    val state: SyncState?,
    val amount: Money?,
    val fee: Money?,
    transferType: TransferType?,
    val dateTime: LocalDateTime?,
    val reference: String?,
    val balance: Money?,
    val memo: String?,
    val rate: ExchangeRate?,
    remark: String?,
    val total: Money?,
    val cost: Money?,
    val limit: Money?,
    val note: String?,
) : TimedRecord {
    // The transfer type and remark are accepted but never stored.
    val transferType: TransferType? = null
    val remark: String? = null
}
