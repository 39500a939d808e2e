/*
 * Keeps a timestamped record's sync state, name, memo, reference, amount, fee, total and exchange
 * rate as nullable read-only TimedRecord properties.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

class ReferencedEntry(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val name: String?,
    val amount: Money?,
    val memo: String?,
    val fee: Money?,
    val reference: String?,
    val total: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
