/*
 * Keeps a timestamped record's sync state, name, memo, amount, fee, total and exchange rate as
 * nullable read-only TimedRecord properties.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

class FeeEntry(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val name: String?,
    val amount: Money?,
    val fee: Money?,
    val memo: String?,
    val total: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
