/*
 * Holds a timestamped record with sync state, exchange rate, three money values and five text
 * fields, among them a code.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

/**
 * Fee sits between note and code, and rate comes last, so positional calls must follow this exact
 * order.
 */
class CodedRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val name: String?,
    val amount: Money?,
    val memo: String?,
    val reference: String?,
    val note: String?,
    val fee: Money?,
    val code: String?,
    val total: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
