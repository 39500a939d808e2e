/*
 * Binds one pending card item (ItemLite) into the same row layout used for account history, with
 * the same type icons, status icons, colours and click-by-tag handling. Unlike the account row,
 * the merchant category and local amount are always hidden and the update time is always shown. A
 * positive outgoing amount is both reported to Crashlytics and negated. The total comes from a
 * currency lookup through ServiceLocator, and the row tag is written last so the click listener in
 * init can read the id.
 */
package app.dashboard.adapter

import app.recycler.BaseViewHolder
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.util.onClick
import com.elrovel.databinding.DashboardHistoryAccountHistoryBinding
import app.money.CurrencyLookupContinuation
import app.money.CurrencyUnit
import app.money.Money
import app.services.ServiceLocator
import app.transfertype.TransferType
import com.elrovel.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import model.sync.ItemLite
import model.sync.SyncState
import elrovel.direction.Direction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onClickListener is called with the id that bind() stores in the row tag.
 */
class CardPendingHistoryHolder(
    view: View,
    val onClickListener: (String) -> Unit,
) : BaseViewHolder(view) {

    val binding: DashboardHistoryAccountHistoryBinding = DashboardHistoryAccountHistoryBinding.bind(view)

    init {
        // the row tag holds the record id, set in bind()
        binding.root.onClick { v -> onClickListener(v.tag?.toString() ?: throw IllegalStateException()) }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: Any?) {
        // An item of any other type throws ClassCastException.
        val record = item as ItemLite

        // Uses the same mapping as AccountHistoryHolder. An unknown type name makes
        // TransferType.valueOf throw, and null falls through to the wallet icon.
        binding.iconType.setImageResource(when (record.transferType?.let { TransferType.valueOf(it) }) {
            TransferType.EPS_CARD_DEBIT_LOAD -> {
                R.drawable.icon__transaction_type__card_load
            }
            TransferType.CHECK_IN,
            TransferType.CHECK_OUT -> {
                R.drawable.icon__transaction_type__bank_check
            }
            TransferType.CARD_OUT -> {
                R.drawable.icon__transaction_type__withdrawal_to_external_card
            }
            TransferType.EPS_CARD_DEBIT_UNLOAD -> {
                R.drawable.icon__transaction_type__card_unload
            }
            TransferType.EPS_CARD_DEBIT_PAYMENT -> {
                R.drawable.icon__transaction_type__card_debit
            }
            TransferType.EPS_CARD_VIRTUAL_LOAD,
            TransferType.EPS_CARD_VIRTUAL_PAYMENT,
            TransferType.EPS_CARD_VIRTUAL_UNLOAD -> {
                R.drawable.icon__transaction_type__card_virtual
            }
            TransferType.DENGI_ONLINE_OUT -> {
                R.drawable.icon__transaction_type__external_service_payment
            }
            TransferType.CASH_REMITTANCE -> {
                R.drawable.icon__transaction_type__cash_remmitance
            }
            TransferType.ACH_IN,
            TransferType.ACH_OUT -> {
                R.drawable.icon__transaction_type__ach
            }
            TransferType.WEBMONEY_IN,
            TransferType.WEBMONEY_OUT -> {
                R.drawable.icon__transaction_type__webmoney
            }
            TransferType.EPS_CRYPTO_SELL,
            TransferType.EPS_CRYPTO_BUY -> {
                R.drawable.icon__transaction_type__bitcoin
            }
            null,
            TransferType.MERCHANT_IN,
            TransferType.MERCHANT_OUT,
            TransferType.QIWI_OUT -> R.drawable.icon__transaction_type__wallet
            TransferType.BANK_TRANSFER_OUT,
            TransferType.BANK_TRANSFER_IN -> R.drawable.icon__transaction_type__bank_wire_transfer
            TransferType.EPS_P2P_OUT,
            TransferType.EPS_P2P_IN -> {
                R.drawable.icon__transaction_type__internal_transfer_p2p
            }
            TransferType.EPS_EXCHANGE -> {
                R.drawable.icon__transaction_type__exchange_between_wallets
            }
            TransferType.MOBILE_OUT -> R.drawable.icon__transaction_type__mobile
        })

        // STATUS ICON
        val statusIcon: Int? = when (record.status?.let { SyncState.valueOf(it) }) {
            SyncState.Success -> R.drawable.icon__transaction_payment_status__successful_dark
            SyncState.Pending -> R.drawable.icon__transaction_payment_status__pending_dark
            SyncState.Failure -> R.drawable.icon__transaction_payment_status__failure_dark
            null -> null
        }
        // The image is cleared when there is no status, so a reused row does not keep an old icon.
        if (statusIcon != null) {
            binding.iconStatus.setImageResource(statusIcon)
        } else {
            binding.iconStatus.setImageDrawable(null)
        }

        binding.title.text = record.title
        // This row never shows a merchant category, so it is always emptied and hidden.
        binding.mccCategory.text = ""
        binding.mccCategory.visibility = View.GONE

        // The description is shown only when it is non-empty; otherwise it is emptied and hidden.
        if (record.description.isNullOrEmpty().not()) {
            binding.description.text = record.description

            binding.description.visibility = View.VISIBLE

        } else {
            binding.description.text = ""
            binding.description.visibility = View.GONE
        }

        // The local amount slot is always hidden, which leaves the time visible in its place.
        binding.localAmount.text = ""
        binding.localAmount.visibility = View.GONE

        // Throws if updateAt is null. Otherwise the time is shown as hour and minute in the device
        // locale.
        binding.time.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(record.updateAt!!))

        binding.time.visibility = View.VISIBLE

        // A null amount or currency becomes an empty string. That string fails either
        // toBigDecimalOrNull or the isNotEmpty check, so total is null. A currency the repository
        // does not return also gives null.
        val total: Money? = record.amount.run {
            val amount = this ?: ""
            val currency = record.currency ?: ""
            val amountValue = amount.toBigDecimalOrNull()
            if (amountValue != null && currency.isNotEmpty()) {
                val currencyUnit = ServiceLocator.currencyRepository!!.readBlocking(
                    CurrencyLookupContinuation(currency)::invoke
                ) as CurrencyUnit?
                if (currencyUnit != null) Money(amountValue, currencyUnit) else null
            } else {
                null
            }
        }
        if (total != null) {
            // A missing or undefined direction throws.
            val direction: Direction = record.direction?.let { Direction.valueOf(it) }
                ?: throw IllegalStateException()

            // Outgoing totals are made negative, and any positive input is reported. For example,
            // 40.00 is recorded to Crashlytics and shown with an en dash where the minus sign was.
            if (direction == Direction.OUT) {
                if (total.amount.signum() == 1) {
                    FirebaseCrashlytics.getInstance().recordException(IllegalStateException())
                    total.amount = total.amount.negate()
                }
                binding.total.setTextColor(Color.WHITE)
                // the minus sign is shown as an en dash
                binding.total.text = total.toString().replace("-", "\u2013 ")
            } else {
                // A negative incoming amount is reported and flipped to positive before
                // formatting.
                if (total.amount.signum() == -1) {
                    FirebaseCrashlytics.getInstance().recordException(IllegalStateException())
                    total.amount = total.amount.negate()
                }
                binding.total.setTextColor(ContextCompat.getColor(binding.total.context, R.color.accentBlue))
                binding.total.text = total.format(showPlusPlace = true)
            }
        } else {
            // In this holder, a missing total is reported to Crashlytics only here.
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException())
            binding.total.text = null
        }

        // Written after all views are filled, because the click listener depends on it.
        binding.root.tag = record.id.toString()
    }
}
