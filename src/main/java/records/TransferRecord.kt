/*
 * Holds a record with sync state, transfer type, timestamp, exchange rate, six money values and
 * reference, memo and note text, all nullable and read-only.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState
import app.transfertype.TransferType

/**
 * Sync state comes first and the timestamp fifth, so positional calls must follow this order.
 */
class TransferRecord(
    val state: SyncState?,
    val amount: Money?,
    val fee: Money?,
    val transferType: TransferType?,
    val dateTime: LocalDateTime?,
    val reference: String?,
    val balance: Money?,
    val memo: String?,
    val rate: ExchangeRate?,
    val total: Money?,
    val cost: Money?,
    val limit: Money?,
    val note: String?,
) : TimedRecord
