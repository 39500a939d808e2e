/*
 * Holds a timestamped record's sync state, exchange rate, amount, fee and total, plus name, memo,
 * reference and note text, all nullable.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

class NotedEntry(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val name: String?,
    val amount: Money?,
    val memo: String?,
    val reference: String?,
    val fee: Money?,
    val note: String?,
    val total: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
