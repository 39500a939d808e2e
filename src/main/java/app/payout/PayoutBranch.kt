package app.payout

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A GCC payout branch offered by cash_pickups/new; the branch picker lists and searches them.
 */
@Parcelize
data class PayoutBranch(
    val code: String,
    val department: String?,
    val branchAddress: String?,
    val city: String?,
) : Parcelable
