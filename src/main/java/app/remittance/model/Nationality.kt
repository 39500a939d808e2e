package app.remittance.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A receiver nationality offered by cash_pickups/new: country code and name.
 */
@Parcelize
data class Nationality(
    val code: String,
    val name: String?,
) : Parcelable
