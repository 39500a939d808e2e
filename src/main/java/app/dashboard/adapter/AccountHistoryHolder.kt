/*
 * Binds one account history record into a dashboard list row: an icon for its transfer type, a
 * status icon, the title, either the merchant category or the description, either the local amount
 * or the update time, and a signed, coloured total. The record id goes into the row's tag at the
 * end of bind(), and the click listener set in init reads it back, so a row must be bound before
 * it is clicked. The total uses a currency looked up through ServiceLocator, and a total that
 * cannot be built is reported to Crashlytics instead of being shown.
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
import model.sync.ItemRecord
import model.sync.SyncState
import elrovel.direction.Direction
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onClickListener receives the id of the record most recently bound into this row.
 */
class AccountHistoryHolder(
    view: View,
    val onClickListener: (String) -> Unit,
) : BaseViewHolder(view) {

    val binding: DashboardHistoryAccountHistoryBinding = DashboardHistoryAccountHistoryBinding.bind(view)

    init {
        // the row tag holds the record id, set in bind()
        binding.root.onClick { v -> onClickListener(v.tag?.toString() ?: throw IllegalStateException()) }
    }

    /**
     * Suppressed because the local amount text is built by joining the amount and currency
     * strings.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(item: Any?) {
        // An item of any other type throws ClassCastException here.
        val record = item as ItemRecord

        // TransferType.valueOf throws IllegalArgumentException for a name the enum does not
        // define. The when covers every constant plus null, so each record that parses gets
        // exactly one icon.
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
            // A record with no transfer type shares the wallet icon with merchant and QIWI
            // transfers.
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
        // The image is cleared when there is no status, so a reused row does not keep the previous
        // record's icon.
        if (statusIcon != null) {
            binding.iconStatus.setImageResource(statusIcon)
        } else {
            binding.iconStatus.setImageDrawable(null)
        }

        binding.title.text = record.title
        // A non-empty merchant category takes precedence over the description. At most one of the
        // two is visible, and the other is emptied and hidden.
        if (record.mccCategory.isNullOrEmpty().not()) {
            binding.mccCategory.text = record.mccCategory
            binding.mccCategory.visibility = View.VISIBLE

            binding.description.text = ""
            binding.description.visibility = View.GONE
        } else {
            binding.mccCategory.text = ""
            binding.mccCategory.visibility = View.GONE
            if (record.description.isNullOrEmpty().not()) {
                binding.description.text = record.description

                binding.description.visibility = View.VISIBLE

            } else {
                binding.description.text = ""
                binding.description.visibility = View.GONE
            }
        }

        // An unparsable local amount becomes null instead of throwing, which hides the local
        // amount below.
        val originalAmount: BigDecimal? = if (record.localAmount.isNullOrEmpty().not()) {
            try {
                BigDecimal(record.localAmount)
            } catch (e: NumberFormatException) {
                null
            }
        } else {
            null
        }

        // A local amount needs a parsed space value that is not zero at any scale and a non-empty
        // latvian currency text.
        val hasOriginalAmount: Boolean = originalAmount != null
                && originalAmount.signum() != 0
                && record.localCurrency?.isNotEmpty() == true

        // The local amount and the time share one slot. A local amount of "12.50" with currency
        // "EUR" shows "12.50 EUR" and hides the time. An amount of "0.00" has signum 0, so the row
        // falls back to showing the time.
        if (hasOriginalAmount) {
            binding.localAmount.text = "${record.localAmount} ${record.localCurrency}"
            binding.localAmount.visibility = View.VISIBLE

            binding.time.text = ""
            binding.time.visibility = View.GONE

        } else {
            binding.localAmount.text = ""
            binding.localAmount.visibility = View.GONE

            // updateAt must be non-null here or the !! throws. It is formatted as hour and minute
            // in the device locale.
            binding.time.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(record.updateAt!!))
            binding.time.visibility = View.VISIBLE
        }

        val amountText = record.amount
        val currencyCode = record.currency
        val amountValue: BigDecimal? = amountText?.toBigDecimalOrNull()
        // Money is built only when the amount parses, a currency code is present, and the
        // repository returns a currency for that code. currencyRepository must be set, or the !!
        // throws.
        val money: Money? = (if (amountValue != null && !currencyCode.isNullOrEmpty()) {
            val currency = ServiceLocator.currencyRepository!!.readBlocking(
                CurrencyLookupContinuation(currencyCode)::invoke
            ) as CurrencyUnit?
            if (currency != null) Money(amountValue, currency) else null
        } else {
            null
        }) ?: run {
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException())
            null
        }

        // A new Money is created, so negating total.amount below changes only this copy.
        val total: Money? = money?.let { Money(it.amount, it.currency) }
        if (total != null) {
            // A null direction, or a name that Direction does not define, throws and stops
            // binding.
            val direction: Direction = record.direction?.let { Direction.valueOf(it) }
                ?: throw IllegalStateException()

            // Outgoing amounts are forced negative, so 25.00 becomes -25.00. Every hyphen in the
            // Money text is then replaced by an en dash and a space.
            if (direction == Direction.OUT) {
                if (total.amount.signum() == 1) {
                    total.amount = total.amount.negate()
                }
                binding.total.setTextColor(Color.WHITE)
                // the minus sign is shown as an en dash
                binding.total.text = total.toString().replace("-", "\u2013 ")
            } else {
                // Incoming amounts are expected to be non-negative. A negative one is reported and
                // flipped, so -10 is formatted as 10 with showPlusPlace in the accent colour.
                if (total.amount.signum() == -1) {
                    FirebaseCrashlytics.getInstance().recordException(IllegalStateException())
                    total.amount = total.amount.negate()
                }
                binding.total.setTextColor(ContextCompat.getColor(binding.total.context, R.color.accentBlue))
                binding.total.text = total.format(showPlusPlace = true)
            }
        } else {
            // Setting the text to null clears it, so no amount from a previously bound record
            // remains.
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException())
            binding.total.text = null
        }

        // Set last, after every view is filled, because the click handler in init reads this tag.
        binding.root.tag = record.id.toString()
    }
}
