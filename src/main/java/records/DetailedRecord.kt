/*
 * Holds a timestamped record with sync state, exchange rate, amount, fee, total, memo, reference
 * and note as nullable read-only properties.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

/**
 * Label and extra are bare constructor parameters, not vals, so the same-named body properties are
 * separate and take their values only from their own initializers.
 */
class DetailedRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    label: String?,
    extra: Money?,
    val rate: ExchangeRate?,
    val amount: Money?,
    val memo: String?,
    val reference: String?,
    val note: String?,
    val fee: Money?,
    val total: Money?,
) : TimedRecord {
    // The label and extra value are accepted but never stored.
    val label: String? = null
    val extra: Money? = null
}
