/*
 * Bottom sheet that lists contact items passed in its arguments and lets the user narrow them with
 * a search field. onViewCreated reads the items, attaches a text watcher that refilters and
 * redraws the adapter after each edit, then sets up the list with dividers and a
 * ContactItemAdapter. Tapping an item hands it to onItemSelected and dismisses the sheet.
 */
package evtatro

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.elrovel.R
import com.google.android.material.textfield.TextInputEditText
import app.remittance.EvtaTroContactFieldSelector as CashRemittanceContactFieldSelector
import app.binding2.SearchListBinding
import kotlin.text.contains as M
import elrovel.ui.kit.KitBottomSheetDialogFragment
import kotlin.collections.toList as w
import by.kirich1409.viewbindingdelegate.viewBinding
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

internal class EvtaTroContactPickerFragment : KitBottomSheetDialogFragment(R.layout.transfer__outgoing__cash_remittance__contact__item_picker) {

    var onItemSelected: ((item: CashRemittanceContactFieldSelector.Item) -> Unit)? = null

    /**
     * Looks up the list and then the search field; missingId follows the lookup in progress, so
     * the exception names recyclerView when the list is absent and search when only the field is
     * absent.
     */
    private val binding: SearchListBinding by viewBinding() bind@{ fragment: Fragment ->
        val view = fragment.requireView()
        // Id reported when a required child view is missing
        var missingId = R.id.recyclerView
        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
        if (list != null) {
            missingId = R.id.search
            val input = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.search)
            if (input != null) {
                return@bind SearchListBinding(view as LinearLayoutCompat, list, input)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private var items: List<CashRemittanceContactFieldSelector.Item>? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments must hold a parcelable list under ARGUMENT_LIST; without one, view
        // creation throws IllegalStateException.
        items = arguments?.getParcelableArrayList<CashRemittanceContactFieldSelector.Item>(ARGUMENT_LIST)?.w() ?: throw IllegalStateException()

        with(binding) {
            input.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    val filter = s.toString()
                    val adapter = list.adapter as ContactItemAdapter

                    // Matching is a case-insensitive substring test on labels and strings; an
                    // empty query keeps every item having a group with a non-null label or at
                    // least one string, since every string contains the empty string.
                    adapter.setItems(items!!.filter { item ->
                        item.groups.any { group ->
                            group.label?.M(filter, true) == true || group.strings.any {
                                it.M(filter, true)
                            }
                        }
                    })
                    // The whole list is redrawn after each filter, which is why onViewCreated
                    // suppresses the NotifyDataSetChanged lint warning.
                    adapter.notifyDataSetChanged()
                }
            })
            with(list) {
                val itemDecoration = (
                    HorizontalDividerItemDecoration.Builder(requireContext())
                        .size(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt())
                        .color(ResourcesCompat.getColor(resources, R.color.gray15, null))
                ).build()
                addItemDecoration(itemDecoration)
                layoutManager = LinearLayoutManager(context)
                adapter = ContactItemAdapter().apply {
                    // The callback is set inside apply, before the adapter is attached and creates
                    // holders, because ContactItemAdapter copies it into each view when that view
                    // is created.
                    onItemClick = { item ->
                        onItemSelected?.invoke(item)
                        dismiss()
                    }
                    setItems(items!!)
                    notifyDataSetChanged()
                }
            }
        }
    }

    companion object {

        private const val ARGUMENT_LIST = "ARGUMENT_LIST"
    }
}
