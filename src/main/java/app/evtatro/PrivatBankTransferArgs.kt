/*
 * Carries the optional arguments for opening the transfer screen as a Parcelable. @Parcelize
 * generates the parceling, and every field defaults to null.
 */
package app.evtatro

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

@Parcelize
data class PrivatBankTransferArgs(
    val accountID: String? = null,
    val amountFrom: BigDecimal? = null,
    val amountToCurrency: String? = null,
    val payoutCountryCode: String? = null,
    val receiverMobile: String? = null,
    val receiverNameFirst: String? = null,
    val receiverNameLast: String? = null,
) : Parcelable {
    /**
     * Replaces the generated data-class toString with a fixed type name. Any new property must be
     * added to this string by hand to show up.
     */
    override fun toString(): String {
        return "TransferOutgoingEvtaTroViaPrivatBankFragmentArgumentTemplate(accountID=$accountID, amountFrom=$amountFrom, amountToCurrency=$amountToCurrency, payoutCountryCode=$payoutCountryCode, receiverMobile=$receiverMobile, receiverNameFirst=$receiverNameFirst, receiverNameLast=$receiverNameLast)"
    }
}
