package app.receipt

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.progress.ProgressFragment
import app.services.ServiceLocator
import app.store.CopyableState
import app.transfertype.TransferType
import com.elrovel.R
import errordialog.ErrorDialogFragment
import fj.TransferTemplateFragment
import kotlinx.parcelize.Parcelize
import records.*
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import app.money.Money

/**
 * Receipt of one history entry: an account history entry (Args.id) or a pending card operation
 * (Args.cardId), loaded through TransferReceiptStore and shown on the receipt sheet's layout.
 */
class TransferReceiptFragment : Fragment(R.layout.transfer__receipt_legacy) {

    /**
     * The entry to show, stored in the fragment's arguments under this class's name. The
     * dashboard passes its history filters here, the success screen the new transfer's history id.
     */
    @Parcelize
    class Args(val id: String?, val cardId: String?, val category: TransferType?) : Parcelable {
        /** The account history id under the name the loaders and actions read it by. */
        val accountId: String? get() = id
    }

    typealias Arguments = Args

    /** What the receipt's template button opens: the template screen for the history entry. */
    typealias Lookup = TransferTemplateFragment.TemplateArgs

    /** Posted to the activity's fragment manager when the user leaves the receipt. */
    sealed class Result : Parcelable {
        @Parcelize
        object OnBackPressed : Result()
    }

    /** The error dialog's ways out of a receipt that could not be loaded; each exits the screen. */
    sealed class Dismiss : Parcelable {
        @Parcelize
        object Back : Dismiss()

        @Parcelize
        object Close : Dismiss()
    }

    var precheckAccounts: TransferReceiptStore? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        precheckAccounts = TransferReceiptStore().apply { reset() }
    }

    override fun onDestroy() {
        super.onDestroy()
        precheckAccounts?.dispose()
        precheckAccounts = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args: Args = requireArguments().getParcelable(Args::class.java.name)
            ?: throw IllegalStateException()
        val activityResults = requireActivity().supportFragmentManager
        activityResults.setFragmentResultListener(Dismiss.Back::class.java.name, viewLifecycleOwner, NavigateBackResultListener {})
        activityResults.setFragmentResultListener(Dismiss.Close::class.java.name, viewLifecycleOwner, NavigateBackCardResultListener {})
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            activityResults.setFragmentResult(
                Result.OnBackPressed::class.java.name,
                bundleOf(Result.OnBackPressed::class.java.name to Result.OnBackPressed)
            )
        }
        // A template can be made only from an account history entry.
        view.findViewById<View>(R.id.Fragment_Receipt_Favourites_ViewGroup).apply {
            visibility = if (args.accountId.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener(ReceiptClickAction(args))
        }
        // The template screen opened from here ends with one of its phases (back, or saved); each leaves it and
        // shows the receipt again, as on the transfer success screen.
        listOf(TransferTemplateFragment.Phase.PhaseFirst::class.java, TransferTemplateFragment.Phase.PhaseSecond::class.java).forEach {
            activityResults.setFragmentResultListener(it.name, viewLifecycleOwner) { _, _ ->
                ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
            }
        }

        val store = precheckAccounts!!
        store.stateListener = { state -> view.post { render(view, state) } }
        store.setEventListener { event ->
            if (event is TransferReceiptEvent.ReceiptFailed) {
                view.post { showError(event) }
            }
        }
        ReceiptRequestAction(args, this).invoke(ProgressFragment.TransitionResult.ShowResult)
    }

    override fun onDestroyView() {
        precheckAccounts?.stateListener = null
        super.onDestroyView()
    }

    private fun showError(event: TransferReceiptEvent.ReceiptFailed) {
        if (!isAdded) return
        val dialog = ErrorDialogFragment.newInstance(event.error)
        // Leaving the dialog leaves the receipt too: the publisher's Back result reaches the
        // listener registered in onViewCreated.
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, lifecycleEvent ->
            if (lifecycleEvent == Lifecycle.Event.ON_DESTROY && !dialog.requireActivity().isChangingConfigurations) {
                ReceiptResultPublisher(dialog).invoke()
            }
        })
        dialog.show(childFragmentManager, ErrorDialogFragment::class.java.name)
    }

    private fun render(view: View, state: CopyableState) {
        val record = (state as TransferReceiptState).receipt ?: return
        val receipt = record as? TimedRecordR ?: return renderRecord(view, record)
        view.findViewById<TextView>(R.id.Fragment_Receipt_Date_AppCompatTextView).text =
            receipt.timestamp.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        view.findViewById<TextView>(R.id.Fragment_Receipt_Time_AppCompatTextView).text =
            receipt.timestamp.format(DateTimeFormatter.ofPattern("HH:mm"))
        view.findViewById<TextView>(R.id.Fragment_Receipt_Amount_AppCompatTextView).text = receipt.amount.format(false)
        view.findViewById<TextView>(R.id.Fragment_Receipt_Description_AppCompatTextView).text = receipt.origin
        val rows = view.findViewById<ViewGroup>(R.id.Fragment_Receipt_Stack_LinearLayoutCompat)
        rows.removeAllViews()
        addRow(rows, getString(R.string.dialog_receipt__sender_wallet), receipt.source)
        addRow(rows, getString(R.string.dialog_receipt__recipient), receipt.destination)
        addRow(rows, getString(R.string.dialog_receipt__amount), receipt.target.format(false))
    }

    /**
     * Any other receipt model (an account history entry's, one class a category): its time, its first amount, then
     * each field it fills as a row.
     */
    private fun renderRecord(view: View, record: Any) {
        val fields = record.javaClass.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .mapNotNull { field -> field.isAccessible = true; field.get(record)?.let { field.name to it } }
        fields.firstNotNullOfOrNull { it.second as? TemporalAccessor }?.let { time ->
            view.findViewById<TextView>(R.id.Fragment_Receipt_Date_AppCompatTextView).text =
                DateTimeFormatter.ofPattern("dd.MM.yyyy").format(time)
            view.findViewById<TextView>(R.id.Fragment_Receipt_Time_AppCompatTextView).text =
                DateTimeFormatter.ofPattern("HH:mm").format(time)
        }
        fields.firstNotNullOfOrNull { it.second as? Money }?.let {
            view.findViewById<TextView>(R.id.Fragment_Receipt_Amount_AppCompatTextView).text = it.format(false)
        }
        val rows = view.findViewById<ViewGroup>(R.id.Fragment_Receipt_Stack_LinearLayoutCompat)
        rows.removeAllViews()
        fields.filter { it.second !is TemporalAccessor }
            .forEach { (name, value) -> addRow(rows, label(record, name), (value as? Money)?.format(false) ?: value.toString()) }
    }

    /**
     * A field's label: what it holds in its model (the models that toTransactionModel fills share a few plain field
     * names, each holding another field of the receipt), else what its name means, else its name in words.
     */
    private fun label(record: Any, field: String): String {
        val res = MODEL_LABELS[record.javaClass.kotlin]?.get(field) ?: FIELD_LABELS[field]
        return if (res != null) getString(res)
        else field.replace(Regex("[A-Z]")) { " " + it.value.lowercase() }.replaceFirstChar { it.uppercase() }
    }

    private companion object {
        val FIELD_LABELS = mapOf(
            "state" to R.string.receipt__label__status,
            "amount" to R.string.dialog_receipt__amount,
            "fee" to R.string.dialog_receipt__fee,
            "rate" to R.string.fragment_transaction__hint__currency_rate,
            "total" to R.string.fragment_transaction__hint__total,
            "purposeOfPayment" to R.string.dialog_receipt__purpose_of_payment,
            "description" to R.string.receipt__label__description,
            "accountNumber" to R.string.dialog_receipt__sender_wallet,
            "amountToReceive" to R.string.fragment_transaction__hint__total_to_credit,
        )

        private val CREDIT = R.string.fragment_transaction__hint__total_to_credit
        private val DEBIT = R.string.fragment_transaction__hint__total_to_debit
        private val PURPOSE = R.string.dialog_receipt__purpose_of_payment
        private val incoming = mapOf("name" to R.string.dialog_receipt__sender, "memo" to R.string.dialog_receipt__recipient_wallet, "total" to CREDIT)

        /** By model (the receipt category that toTransactionModel builds it from): what each plain-named field holds. */
        val MODEL_LABELS: Map<kotlin.reflect.KClass<*>, Map<String, Int>> = mapOf(
            RatedRecord::class to incoming, RatedEntry::class to incoming, RatedItem::class to incoming, RatedEvent::class to incoming,
            BalanceItem::class to mapOf("name" to R.string.transfer_precheck__from__wallet, "memo" to R.string.transfer_precheck__to__wallet, "total" to DEBIT, "balance" to CREDIT),
            BalanceEntry::class to mapOf("name" to R.string.transfer_precheck__from__wallet, "memo" to R.string.transfer_precheck__to__card, "total" to DEBIT, "balance" to CREDIT),
            BalanceRecord::class to mapOf("name" to R.string.receipt__label__from_card, "memo" to R.string.transfer_precheck__to__wallet, "total" to DEBIT, "balance" to CREDIT),
            CodedRecord::class to mapOf("name" to R.string.receipt__label__card_holder, "memo" to R.string.receipt__label__card_country,
                "reference" to R.string.dialog_receipt__recipient_card, "note" to PURPOSE, "code" to R.string.dialog_receipt__sender_wallet, "total" to CREDIT),
            CodedEntry::class to mapOf("name" to R.string.dialog_receipt__recipient, "memo" to R.string.receipt__label__country,
                "reference" to R.string.receipt__label__city, "note" to R.string.receipt__label__address, "code" to R.string.dialog_receipt__sender_wallet, "total" to CREDIT),
            LabeledRecord::class to mapOf("name" to R.string.dialog_receipt__recipient, "memo" to R.string.receipt__label__phone, "reference" to R.string.receipt__label__country,
                "note" to R.string.receipt__label__payout_branch, "code" to PURPOSE, "label" to R.string.dialog_receipt__sender_wallet, "total" to CREDIT),
            NamelessRecord::class to mapOf("memo" to PURPOSE, "reference" to R.string.receipt__label__description, "note" to R.string.wallet, "total" to CREDIT),
            NamelessEntry::class to mapOf("memo" to R.string.transfer_precheck__from__wallet, "reference" to R.string.transfer_precheck__to__wallet, "total" to CREDIT),
            NotedRecord::class to mapOf("name" to R.string.dialog_receipt__sender_wallet, "memo" to PURPOSE, "note" to R.string.receipt__label__description,
                "reference" to R.string.dialog_receipt__recipient_wallet, "total" to CREDIT),
            NotedEntry::class to mapOf("name" to R.string.receipt__label__operator, "memo" to R.string.receipt__label__country_code, "reference" to R.string.receipt__label__country,
                "note" to R.string.dialog_receipt__sender_wallet, "total" to CREDIT),
            ReferencedRecord::class to mapOf("name" to R.string.dialog_receipt__sender_wallet, "memo" to PURPOSE, "reference" to R.string.dialog_receipt__recipient_wallet, "total" to CREDIT),
            ReferencedEntry::class to mapOf("name" to R.string.receipt__label__purse, "memo" to PURPOSE, "reference" to R.string.dialog_receipt__sender_wallet, "total" to CREDIT),
            DetailedRecord::class to mapOf("memo" to PURPOSE, "reference" to R.string.receipt__label__description, "note" to R.string.dialog_receipt__recipient_wallet, "total" to CREDIT),
            FeeRecord::class to mapOf("name" to R.string.transfer_precheck__to__card, "memo" to R.string.transfer_precheck__from__wallet, "total" to CREDIT),
            FeeEntry::class to mapOf("name" to R.string.transfer_precheck__to__wallet, "memo" to R.string.receipt__label__from_card, "total" to CREDIT),
        )
    }

    private fun addRow(rows: ViewGroup, label: String, value: String?) {
        if (value.isNullOrEmpty()) return
        rows.addView(AppCompatTextView(rows.context).apply { text = "$label: $value" })
    }
}
