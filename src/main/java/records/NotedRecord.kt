/*
 * Holds a timestamped record's sync state, exchange rate, amount, fee and total, plus name, memo,
 * reference and note text.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

/**
 * Memo, note and rate come before amount here, so positional callers must follow this order.
 */
class NotedRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val name: String?,
    val memo: String?,
    val note: String?,
    val rate: ExchangeRate?,
    val amount: Money?,
    val reference: String?,
    val fee: Money?,
    val total: Money?,
) : TimedRecord
