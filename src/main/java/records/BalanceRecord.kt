/*
 * Bundles a timestamp, sync state, name, memo, amount, fee, total, balance and exchange rate into
 * one read-only TimedRecord.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

/**
 * No argument is checked, so any property may be null after construction.
 */
class BalanceRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val name: String?,
    val amount: Money?,
    val rate: ExchangeRate?,
    val fee: Money?,
    val memo: String?,
    val total: Money?,
    val balance: Money?,
) : TimedRecord
