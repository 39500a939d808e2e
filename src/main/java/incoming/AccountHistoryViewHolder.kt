/*
 * Binds one incoming P2P transfer into a history row: a fixed type icon and pending status icon,
 * the title, an optional description, the creation time, and the amount minus the fee as a
 * positive total. The row's tag holds the transfer id, which the click handler set up in init
 * reads to open the transfer screen.
 */
package incoming

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import com.elrovel.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elrovel.databinding.DashboardHistoryAccountHistoryBinding
import model.InputP2P
import app.recycler.BaseViewHolder
import app.services.ServiceLocator
import screens.Screen
import transaction.getTransactionTypeIcon
import app.transfertype.TransferType as TransactionType
import app.util.onClick
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AccountHistoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val binding = DashboardHistoryAccountHistoryBinding.bind(itemView)

    init {
        binding.root.onClick {
            // Relies on bind having stored the transfer id as a string in the row's tag.
            val transferId = it.tag.toString().toLong()
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.TransferScreen(transferId))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: Any?) {
        val transfer = (item as InputP2P)
        binding.iconType.setImageResource(getTransactionTypeIcon(TransactionType.values()[18]))
        binding.iconStatus.setImageResource(R.drawable.icon__transaction_payment_status__pending_dark)

        binding.title.setText(transfer.title)

        // Category and local amount are cleared and hidden on every bind, so a recycled row shows
        // no values left from another transfer.
        binding.mccCategory.run {
            setText("")
            visibility = View.GONE
        }
        binding.description.run {
            setText(transfer.description)
            visibility = if (!transfer.description.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        binding.localAmount.run {
            setText("")
            visibility = View.GONE
        }

        binding.time.run {
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            // transfer.createdAt is read as epoch milliseconds and shown as hours and minutes only.
            setText(sdf.format(Date(transfer.createdAt)))
            visibility = View.VISIBLE
        }
        // The fee is taken off the amount: 100.50 minus 0.50 gives 100.00, shown as "+ 100.00".
        val tAmount = BigDecimal(transfer.amount);
        val tFee = BigDecimal(transfer.fee);
        val tTotal = tAmount.subtract(tFee);

        binding.total.run {
            // A negative total, meaning the fee exceeds the amount, is reported to Crashlytics and
            // shown as its absolute value, so the row always reads as an incoming "+" amount.
            val totalAmount = tTotal.takeIf { it.signum() != -1 } ?: run {
                FirebaseCrashlytics.getInstance().recordException(IllegalStateException())
                tTotal.negate()
            }
            setTextColor(ContextCompat.getColor(context, R.color.accentBlue))
            text = "+ $totalAmount"
        }

        binding.root.tag = transfer.id.toString()
    }
}
