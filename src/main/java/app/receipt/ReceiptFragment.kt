/*
 * Shows a transfer receipt as a bottom sheet, filling a fixed layout from string, long and boolean
 * entries in the fragment's arguments bundle. onCreateView inflates the legacy receipt layout.
 * onViewCreated then fills the header (type icon, date, time, status icon, net amount,
 * description) and appends label and value rows to the stack container through addReceiptRow. The
 * rows always follow the same order: transaction type, the optional party, wallet and card rows, a
 * thin separator, then amount and fee. Dismissing the sheet while it sits two fragment levels
 * under a TransferBaseFragment also sends a back press to the activity, so the transfer flow
 * closes with it.
 */
package app.receipt

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import app.services.ServiceLocator
import app.transfer2.TransferBaseFragment
import app.receipt.ReceiptTransferType as TransferType
import app.utils.currency.LegacyCurrencyFormat
import elrovel.direction.Direction
import elrovel.ui.kit.KitBottomSheetDialogFragment
import model.sync.SyncState
import com.elrovel.R
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReceiptFragment :
    KitBottomSheetDialogFragment() {

    /** The receipt screen's arguments under the name Screen.FilterScreen uses. */
    typealias ReceiptFragmentArgs = TransferReceiptFragment.Args

    /**
     * Set to false by a screen that embeds the receipt under its own header.
     */
    var showHeader: Boolean = true

    /**
     * Appends one horizontal row with a label on the start side and a value beside it. If either
     * string is null, nothing is added and nothing is reported, so callers can pass optional
     * values straight in. The row layout is built with requireContext(), so this must only be
     * called while the fragment is attached.
     */
    fun addReceiptRow(viewGroup: ViewGroup, context: Context, start: String?, end: String?) {
        // Both values must be present; a null label or a null value skips the whole row rather
        // than drawing half of it.
        if (start != null && end != null) {
            val linearLayoutCompat = LinearLayoutCompat(requireContext())
            linearLayoutCompat.orientation = LinearLayoutCompat.HORIZONTAL
            // The row fills the parent's width and wraps its height; the margins below give it
            // horizontal and vertical spacing.
            val l = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            // Margins are given in dp and converted to pixels by the display density. For example,
            // a density of 2.0 gives 20 px on the left and right and 8 px on the top and bottom.
            // The density is read through a non-null assertion, so the display manager must be set
            // up before any row is built.
            l.setMargins(
                (10f * ServiceLocator.displayManager!!.density).toInt(),
                (4f * ServiceLocator.displayManager!!.density).toInt(),
                (10f * ServiceLocator.displayManager!!.density).toInt(),
                (4f * ServiceLocator.displayManager!!.density).toInt()
            )
            linearLayoutCompat.layoutParams = l
            val appCompatTextViewStart = AppCompatTextView(context, null)
            // Both columns get the same width spec and a weight of 1, so they split the row into
            // two equal halves however long either text is.
            appCompatTextViewStart.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 1f
            )
            appCompatTextViewStart.setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.black,
                    null
                )
            )
            appCompatTextViewStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            appCompatTextViewStart.gravity = Gravity.START
            appCompatTextViewStart.text = start
            linearLayoutCompat.addView(appCompatTextViewStart)
            // The value column is styled exactly like the label column: black 14sp text aligned to
            // the start side, not to the end.
            val appCompatTextViewEnd = AppCompatTextView(context, null)
            appCompatTextViewEnd.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 1f
            )
            appCompatTextViewEnd.setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.black,
                    null
                )
            )
            appCompatTextViewEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            appCompatTextViewEnd.gravity = Gravity.START
            appCompatTextViewEnd.text = end
            linearLayoutCompat.addView(appCompatTextViewEnd)
            // Rows appear in the container in the same order as the calls that add them.
            viewGroup.addView(linearLayoutCompat)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here (attachToRoot is false); the dialog fragment attaches the
        // returned root itself.
        return inflater.inflate(R.layout.transfer__receipt_legacy, container, false)
    }

    /**
     * Runs whenever the sheet goes away, whether it is swiped down or closed in code.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Checks the grandparent fragment, not the direct parent, so this only matches when the
        // sheet is hosted two levels under the transfer screen.
        val parent = this.parentFragment?.parentFragment

        if (parent is TransferBaseFragment) {
            // When shown inside a transfer screen, leave that screen as well.
            requireActivity().onBackPressed()
        }

        // The back press is sent first, and only then does the base class finish its own dismiss
        // handling.
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataBundle = this.arguments

        // Without arguments the inflated layout is left exactly as it is, with no rows, date or
        // amount.
        if (dataBundle == null) return


        val context = requireContext()

        // The direction is fixed, so fromCategory always sees IN no matter what the bundle holds.
        val sourceDirection = Direction.IN

        /** Main data section. */

        val transferTypeRaw = dataBundle.getString("CATEGORY", "")

        // A missing CATEGORY becomes the empty string. An unmatched category yields null, which
        // still gets the wallet icon below but no transaction type row.
        val transferType: TransferType? =
            TransferType.fromCategory(transferTypeRaw, sourceDirection)

        val amount = dataBundle.getString("AMOUNT")

        val amountCurrency = dataBundle.getString("CURRENCY")

        val feeAmount: String? = dataBundle.getString("FEE")

        val feeCurrency: String? = dataBundle.getString("FEE_CURRENCY")

        // Icon.

        val iconRes = when (transferType) {
            // The null case shares the wallet icon, so every receipt shows some type icon.
            null, TransferType.Wallet, TransferType.WalletLoad, TransferType.WalletUnload -> R.drawable.icon__transaction_type__wallet
            TransferType.Ach, TransferType.BankTransfer -> R.drawable.icon__transaction_type__ach
            TransferType.BankCheck, TransferType.CardCheck -> R.drawable.icon__transaction_type__bank_check
            TransferType.CardUnload -> R.drawable.icon__transaction_type__card_unload
            TransferType.CardVirtual, TransferType.CardV2CVirtual, TransferType.CardV2C -> R.drawable.icon__transaction_type__card_virtual
            TransferType.InternalTransferP2P, TransferType.Remittance -> R.drawable.icon__transaction_type__internal_transfer_p2p
            TransferType.WebMoney, TransferType.WebMoneyRemittance -> R.drawable.icon__transaction_type__webmoney
            TransferType.BankWireTransfer, TransferType.BankTransferRus -> R.drawable.icon__transaction_type__bank_wire_transfer
            TransferType.BitcoinBuy, TransferType.ExchangeToFinberg -> R.drawable.icon__transaction_type__bitcoin
            TransferType.ExchangeBetweenWallets -> R.drawable.icon__transaction_type__exchange_between_wallets
            TransferType.LegacyC2CUnload -> R.drawable.icon__transaction_type__withdrawal_to_external_card
            TransferType.SyroLio -> R.drawable.icon__transaction_type__cash_remmitance
            TransferType.ExternalServicePayment -> R.drawable.icon__transaction_type__external_service_payment
            TransferType.CardLoad -> R.drawable.icon__transaction_type__card_load
            TransferType.CardDebit -> R.drawable.icon__transaction_type__card_debit
            TransferType.Mobile -> R.drawable.icon__transaction_type__mobile
        }

        // A zero id would leave whatever icon the layout already shows.
        if (iconRes != 0) {
            view.findViewById<AppCompatImageView>(R.id.Fragment_Receipt_IconTransactionType_AppCompatImageView)
                .setImageResource(iconRes)
        }

        // Date.

        val timestamp: Long = dataBundle.getLong("TIMESTAMP")

        // TIMESTAMP is read as epoch milliseconds. A missing key reads as 0, which leaves the date
        // and time fields as inflated.
        if (timestamp != 0L) {
            // Both date and time are formatted in the device's default locale and time zone; for
            // example, 1700000000000 in UTC shows as 14.11.2023 and 22:13.
            view.findViewById<AppCompatTextView>(R.id.Fragment_Receipt_Date_AppCompatTextView)
                .text =
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(timestamp))

            view.findViewById<AppCompatTextView>(R.id.Fragment_Receipt_Time_AppCompatTextView).text =
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(
                    Date(
                        timestamp
                    )
                )
        }

        // Status.

        view.findViewById<AppCompatImageView>(R.id.Fragment_Receipt_IconTransactionStatus_AppCompatImageView).also { imageView ->
            imageView.visibility = View.GONE

            // The status icon starts hidden and blank, so it appears only when STATUS names
            // Success, Pending or Failure.
            imageView.setImageDrawable(null)

            // STATUS must exactly match a SyncState constant name. valueOf throws
            // IllegalArgumentException for any other non-null string, while a missing key leaves
            // the icon hidden.
            dataBundle.getString("STATUS")
                ?.let { status -> SyncState.valueOf(status) }
                ?.also { syncState ->
                    when (syncState) {
                        SyncState.Success -> {
                            imageView.setImageDrawable(
                                resources.getDrawable(R.drawable.icon__transaction_payment_status__successful_light)
                            )

                            imageView.visibility = View.VISIBLE
                        }

                        SyncState.Pending -> {
                            imageView.setImageDrawable(
                                resources.getDrawable(R.drawable.icon__transaction_payment_status__pending_light)
                            )

                            imageView.visibility = View.VISIBLE
                        }

                        SyncState.Failure -> {
                            imageView.setImageDrawable(
                                resources.getDrawable(R.drawable.icon__transaction_payment_status__failure_light)
                            )

                            imageView.visibility = View.VISIBLE
                        }

                        else -> {}
                    }
                }
        }

        // Amount.

        view.findViewById<AppCompatTextView>(R.id.Fragment_Receipt_Amount_AppCompatTextView).also { textView ->
            if (amountCurrency == feeCurrency || feeCurrency.isNullOrEmpty()) {
                // This branch runs when the fee is in the amount's currency or has no currency, so
                // the header shows the net amount. AMOUNT must be a numeric string here, or the
                // BigDecimal constructor throws.
                val amountBD = BigDecimal(amount)

                // For example, AMOUNT "100.50" and FEE "1.50" give 99.00. BigDecimal keeps the
                // larger scale, and toPlainString avoids exponent notation before the value is
                // formatted.
                val feeSubtractedAmount = amountBD.subtract(
                    if (feeAmount.isNullOrEmpty()) {
                        // A missing or empty fee counts as zero, so the header shows the full
                        // amount.
                        BigDecimal.ZERO
                    } else {
                        BigDecimal(feeAmount)
                    }
                ).toPlainString()

                // CURRENCY is asserted non-null, so a receipt without a currency fails here.
                textView.text = LegacyCurrencyFormat.formatWithCurrency(
                    feeSubtractedAmount,
                    amountCurrency!!,
                    true,
                    true,
                )
            } else {
                // With the fee in a different currency, the two values can't be subtracted, so the
                // header shows the gross amount unchanged.
                textView.text = LegacyCurrencyFormat.formatWithCurrency(
                    amount,
                    amountCurrency!!,
                    true,
                    true,
                )
            }
        }

        // Description.

        dataBundle.getString("DESCRIPTION")?.also { description ->
            view.findViewById<AppCompatTextView>(R.id.Fragment_Receipt_Description_AppCompatTextView).text =
                description
        }

        /** Detail rows. */

        val presetStackViewGroup =
            view.findViewById<LinearLayoutCompat>(R.id.Fragment_Receipt_Stack_LinearLayoutCompat).also {
                // The stack is forced visible before any rows are added, even if every optional
                // row ends up skipped.
                it.visibility = View.VISIBLE
            }

        // The transaction type row is added first so that it heads the detail list. Types without
        // a branch, and a null type, get no type row.
        when (transferType) {
            TransferType.Ach ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__debit_ach)
                )

            TransferType.BankCheck ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__debit_check)
                )

            TransferType.CardUnload ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__elrovel_withdrawal_to_elrovel_card)
                )

            TransferType.CardV2CVirtual ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__elrovel_withdrawal_to_elrovel_card_virtual)
                )

            TransferType.CardLoad ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__elrovel_deposit_from_elrovel_card)
                )

            // WalletLoad reuses the same label text as CardLoad.
            TransferType.WalletLoad -> {
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__elrovel_deposit_from_elrovel_card)
                )
            }

            TransferType.ExchangeBetweenWallets ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__elrovel_exchange_between_wallets)
                )

            TransferType.InternalTransferP2P ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__elrovel_internal_transfer_p2p)
                )

            TransferType.CardCheck ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__withdrawal_to_external_card)
                )

            TransferType.WebMoney ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__withdrawal_to_webmoney)
                )

            TransferType.BankTransfer ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__withdrawal_bank_transfer)
                )

            TransferType.BitcoinBuy ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__elrovel_crypto_buy)
                )

            TransferType.ExchangeToFinberg ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.dialog_receipt__transaction_type__elrovel_crypto_sell)
                )

            TransferType.SyroLio ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transaction_type),
                    getString(R.string.fragment_transaction__external_cash_pickup)
                )

            else -> {}
        }

        // Each optional row below is added only when its key is present and non-empty. Their order
        // in the list is fixed by the order of these calls, not by the bundle.
        dataBundle.getString("SENDER")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { senderName ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__sender),
                    senderName
                )
            }

        dataBundle.getString("SENDER_WALLET")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { senderWallet ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__sender_wallet),
                    senderWallet
                )
            }

        // The sender card and the plain CARD row below share the same label text.
        dataBundle.getString("SENDER_CARD")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { senderCard ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.card),
                    senderCard
                )
            }

        dataBundle.getString("RECIPIENT")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { recipient ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__recipient),
                    recipient
                )
            }

        dataBundle.getString("RECIPIENT_WALLET")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { recipientWallet ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__recipient_wallet),
                    recipientWallet
                )
            }

        dataBundle.getString("RECIPIENT_CARD")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { recipientCard ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__recipient_card),
                    recipientCard
                )
            }

        dataBundle.getString("WALLET")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { wallet ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.wallet),
                    wallet
                )
            }

        dataBundle.getString("CARD")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { card ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.card),
                    card
                )
            }

        // The transit wallet row comes last among the party and account rows, just before the
        // purpose of payment.
        dataBundle.getString("TRANSIT_WALLET")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { transitWallet ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__transit_wallet),
                    transitWallet
                )
            }

        // The purpose of payment row is the last optional row before the separator.
        dataBundle.getString("PURPOSE_OF_PAYMENT")
            ?.takeIf { text -> text.isNotEmpty() }
            ?.also { purposeOfPayment ->
                addReceiptRow(
                    presetStackViewGroup,
                    context,
                    getString(R.string.dialog_receipt__purpose_of_payment),
                    purposeOfPayment
                )
            }

        // Separator.

        presetStackViewGroup.addView(
            View(context).also { view ->
                view.setBackgroundColor(
                    ResourcesCompat.getColor(
                        requireContext().resources,
                        R.color.black10,
                        null
                    )
                )

                // The separator is a 1dp line in the black10 colour. It has 10dp margins on every
                // side, so with a density of 3.0 it is 3 px tall with 30 px of space around it.
                view.layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    (1f * ServiceLocator.displayManager!!.density).toInt()
                ).also {
                    it.setMargins(
                        (10f * ServiceLocator.displayManager!!.density).toInt(),
                        (10f * ServiceLocator.displayManager!!.density).toInt(),
                        (10f * ServiceLocator.displayManager!!.density).toInt(),
                        (10f * ServiceLocator.displayManager!!.density).toInt()
                    )
                }
            })

        // Unlike the header, this row shows the gross amount before any fee, and it passes false
        // as the last formatting flag instead of true. The currency is passed without a non-null
        // assertion here.
        addReceiptRow(
            presetStackViewGroup,
            context,
            getString(R.string.dialog_receipt__amount),
            LegacyCurrencyFormat.formatWithCurrency(
                amount, amountCurrency, true, false
            )
        )

        // Only a missing FEE key skips this row. An empty FEE string still adds a fee row, even
        // though the header treated it as zero.
        feeAmount?.also { feeAmountNotNull ->
            addReceiptRow(
                presetStackViewGroup,
                context,
                getString(R.string.dialog_receipt__fee),
                if (feeCurrency != null) {
                    // When the fee has its own currency, the row uses it; otherwise the fee is
                    // shown in the amount's currency.
                    LegacyCurrencyFormat.formatWithCurrency(
                        feeAmountNotNull, feeCurrency, true, false
                    )
                } else {
                    LegacyCurrencyFormat.formatWithCurrency(
                        feeAmountNotNull, amountCurrency, true, false
                    )
                }
            )
        }

        val isS2SPresetAvailable =
            dataBundle.getBoolean("TEMPLATE_AVAILABLE", false)

        // The favourites block is always hidden, whatever TEMPLATE_AVAILABLE holds.
        view.findViewById<View>(R.id.Fragment_Receipt_Favourites_ViewGroup).visibility = View.GONE
    }
}
