package app.remittance.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A purpose of payment offered by cash_pickups/new.
 */
@Parcelize
data class PurposeOfPayment(
    val code: String,
    val name: String?,
) : Parcelable
