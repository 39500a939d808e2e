/*
 * Holds a timestamped record with sync state, an exchange rate, three money values and six text
 * fields, among them a code and a label, none checked.
 */
package records

import java.time.LocalDateTime
import app.money.ExchangeRate
import app.money.Money
import model.sync.SyncState

class LabeledRecord(
    val dateTime: LocalDateTime?,
    val state: SyncState?,
    val name: String?,
    val amount: Money?,
    val memo: String?,
    val reference: String?,
    val note: String?,
    val code: String?,
    val fee: Money?,
    val label: String?,
    val total: Money?,
    val rate: ExchangeRate?,
) : TimedRecord
