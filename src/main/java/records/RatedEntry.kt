/*
 * Holds a timestamped record with sync state, name, memo, exchange rate, amount, fee and total as
 * nullable read-only properties.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

/**
 * Extra is a bare constructor parameter, so the body property of that name is independent and set
 * by its own initializer.
 */
class RatedEntry(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val name: String?,
    extra: Money?,
    val rate: ExchangeRate?,
    val amount: Money?,
    val memo: String?,
    val fee: Money?,
    val total: Money?,
) : TimedRecord {
    // The extra value is accepted but never stored.
    val extra: Money? = null
}
