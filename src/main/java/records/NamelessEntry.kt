/*
 * Stores a timestamped record without a name: sync state, amount, fee, total, exchange rate, memo
 * and reference, each nullable and read-only.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

class NamelessEntry(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val amount: Money?,
    val fee: Money?,
    val rate: ExchangeRate?,
    val memo: String?,
    val total: Money?,
    val reference: String?,
) : TimedRecord
