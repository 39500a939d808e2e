/*
 * Shows a bottom-sheet picker of payout branches passed in through the fragment arguments, with a
 * text field that filters the list as the user types. onViewCreated reads the list, adds a watcher
 * that re-filters the full list on each edit and pushes the result into a PayoutBranchAdapter,
 * then sets up the recycler view with a divider and the whole list. Tapping a branch calls
 * onBranchSelected with it and dismisses the dialog.
 */
package nortetra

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
import by.kirich1409.viewbindingdelegate.viewBinding as fragmentBinding
import app.binding2.ListScreenBinding2
import app.decoration.DividerBuilder
import app.decoration.DividerDecoration
import app.payout.PayoutBranch
import com.elrovel.R
import com.google.android.material.textfield.TextInputEditText
import elrovel.ui.kit.KitBottomSheetDialogFragment
import java.util.Locale

internal class NorteTraDialog : KitBottomSheetDialogFragment(R.layout.transfer__outgoing__cash_remittance__gcc__payout_branch_picker__dialog) {

    companion object {
        /**
         * Key under which the caller must put a parcelable ArrayList of PayoutBranch into the
         * arguments.
         */
        private const val ARGUMENTS_PAYOUT_BRANCH_LIST = "ARGUMENTS_PAYOUT_BRANCH_LIST"
    }

    /**
     * Full, unfiltered list; each search filters this list afresh, so a longer query never works
     * from an earlier result.
     */
    private lateinit var branches: List<PayoutBranch>

    val binding by fragmentBinding(BindingFactory())

    /**
     * If still null when a branch is tapped, the tap only dismisses the dialog.
     */
    var onBranchSelected: ((PayoutBranch) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing list throw IllegalStateException.
        this.branches = (arguments ?: throw IllegalStateException())
                .getParcelableArrayList<PayoutBranch>(ARGUMENTS_PAYOUT_BRANCH_LIST)
                ?: throw IllegalStateException()

        requireContext()

        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Query and fields are both lowercased with Locale.ROOT, so matching ignores case
                // on any device locale; an empty query matches every branch with at least one
                // non-null field.
                val query = s.toString().lowercase(Locale.ROOT)

                // A branch matches when its address, city or department contains the query
                val searchResult =
                        ArrayList(branches.filter {
                            listOf(it.branchAddress, it.city, it.department)
                                    .any { it?.lowercase(Locale.ROOT)?.contains(query) == true }
                        })

                (binding.recyclerView.adapter as PayoutBranchAdapter).run {
                    // When nothing matches, a single null item makes the adapter show its no-items
                    // placeholder, e.g. a query found in no branch yields [null].
                    setItems(searchResult.ifEmpty { listOf(null) })
                    notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        with(binding.recyclerView) {

            // Divider height is 1 dp in pixels for the current density, truncated to a whole
            // number, e.g. 2 px at a density of 2.625.
            addItemDecoration(DividerDecoration(
                    DividerBuilder(requireContext())
                            .height(TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    1f,
                                    resources.displayMetrics
                            ).toInt())
                            .drawable(ResourcesCompat.getDrawable(resources, R.color.gray15, null))
            ))

            layoutManager = LinearLayoutManager(context)

            adapter = PayoutBranchAdapter().apply {
                // Reports the tapped branch first, then closes the sheet.
                onBranchClick = {
                    this@NorteTraDialog.onBranchSelected?.invoke(it)
                    dismiss()
                }
                setItems(branches)
            }.apply {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The id variable tracks the view being looked up, so if the recycler view or search field is
     * missing, the exception names that view; the root must be a LinearLayoutCompat or the cast
     * throws.
     */
    private class BindingFactory : (Fragment) -> ListScreenBinding2 {
        override fun invoke(fragment: Fragment): ListScreenBinding2 {
            val view = fragment.requireView()
            var id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (recyclerView != null) {
                id = R.id.search
                val search = ViewBindings.findChildViewById<TextInputEditText>(view, id)
                if (search != null) {
                    return ListScreenBinding2(view as LinearLayoutCompat, recyclerView, search)
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
