package records

import java.time.LocalDateTime
import app.money.Money

/**
 * Receipt of a pending card operation, built from its stored entry: when it happened, its amount,
 * where it came from and went to, the account it touched and the amount that reached the target.
 */
class TimedRecordR(
    val timestamp: LocalDateTime,
    val amount: Money,
    val origin: String?,
    val destination: String?,
    val source: String?,
    val target: Money,
) : TimedRecord
