/*
 * Binds one payout branch to a row showing its city, address and department, hiding each value and
 * its label when the value is null or empty. The binding is built once per holder by looking up
 * five required text views, and a click on the row passes the bound branch to onClick, which the
 * adapter sets at creation.
 */
package nortetra

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.elrovel.databinding.TransferOutgoingCashRemittanceGccPayoutBranchPickerDialogItemPayoutBranchBinding as AccountPickerItemBinding
import app.payout.PayoutBranch
import app.recycler.BaseViewHolder
import com.elrovel.R

internal class PayoutBranchViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Looks up each required view in turn, updating id so that the exception on failure names the
     * first missing view; the root must be a LinearLayoutCompat or the cast throws.
     */
    private val binding: AccountPickerItemBinding = run {
        var id = R.id.address
        val address = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
        if (address != null) {
            id = R.id.addressLabel
            val addressLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (addressLabel != null) {
                id = R.id.city
                val city = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (city != null) {
                    id = R.id.department
                    val department = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (department != null) {
                        id = R.id.departmentLabel
                        val departmentLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (departmentLabel != null) {
                            return@run AccountPickerItemBinding(
                                    view as LinearLayoutCompat,
                                    address,
                                    addressLabel,
                                    city,
                                    department,
                                    departmentLabel
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val viewType = 0
    }

    /**
     * A tap does nothing while this is null.
     */
    var onClick: ((PayoutBranch) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun bind(item: Any?) {
        // Throws for any item that is not a non-null PayoutBranch, so this holder must only
        // receive branch items and never the placeholder.
        val voucher = item as PayoutBranch

        binding.city.apply {
            // The city value ".All Cities" is shown as "All cities"; visibility still follows the
            // raw value, so the field hides only when the city is null or empty.
            text = if (voucher.city==".All Cities") "All cities" else voucher.city?:""
            visibility = if (voucher.city.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.address.apply {
            text = voucher.branchAddress?:""
            visibility = if (voucher.branchAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.addressLabel.apply {
            // Follows the same test as the address field, so a hidden address never leaves its
            // label showing.
            visibility = if (voucher.branchAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.department.apply {
            text = voucher.department?:""
            visibility = if (voucher.department.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.departmentLabel.apply {
            // Follows the same test as the department field, so the label and value show or hide
            // together.
            visibility = if (voucher.department.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The listener is replaced on every bind, so a recycled row reports the branch it
        // currently shows.
        binding.root.setOnClickListener { onClick?.invoke(item) }
    }
}
