/*
 * Stores a timestamped, unnamed record with sync state, amount, fee, total, exchange rate, memo,
 * reference and note, each nullable and fixed once built.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

class NamelessRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val amount: Money?,
    val rate: ExchangeRate?,
    val memo: String?,
    val reference: String?,
    val note: String?,
    val fee: Money?,
    val total: Money?,
) : TimedRecord
