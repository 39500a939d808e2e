package app.receipt.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Cash remittance args
 */
@Parcelize
data class TransferOutgoingEvtaTroViaContactFragmentArgumentTemplate(
    val payoutCountryCode: String? = null
) : Parcelable
