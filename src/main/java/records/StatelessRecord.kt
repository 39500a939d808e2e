/*
 * Holds a timestamp, amount, fee, name, memo and note, without any sync state or exchange rate.
 */
package records

import java.time.LocalDateTime
import app.money.Money

class StatelessRecord(
    val dateTime: LocalDateTime?,
    val amount: Money?,
    val name: String?,
    val memo: String?,
    val note: String?,
    val fee: Money?,
) : TimedRecord
