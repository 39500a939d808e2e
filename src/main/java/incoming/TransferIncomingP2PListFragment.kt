/*
 * Lists incoming P2P transfers. The view binding is created only after checking that the recycler
 * view and the toolbar exist. The list gets 1dp gray dividers with 16dp side margins. A repository
 * flow is collected once the view lifecycle is resumed, and each emission replaces the adapter's
 * items. The toolbar navigation button acts as back.
 */
package incoming

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.elrovel.R
import com.google.android.material.appbar.MaterialToolbar
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.databinding.TransferIncomingP2pListBinding
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration as SpacingDecoration
import app.payout.getViewLifecycleScopeOrNull
import kotlinx.coroutines.flow.collect
import app.services.ServiceLocator

class TransferIncomingP2PListFragment : Fragment(R.layout.transfer__incoming__p2p__list) {

    /**
     * Checks both required children before binding, so a missing one fails with its resource name;
     * id records which lookup ran last.
     */
    private val binding by viewBinding { fragment ->
        val view = fragment.requireView()
        var id = R.id.recyclerView
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
        if (recyclerView != null) {
            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
            if (toolbar != null) {
                return@viewBinding TransferIncomingP2pListBinding.bind(view)
            }
        }
        // Reached only when a lookup fails; id then names the missing view, and the recycler view
        // is checked first.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.recyclerView.run {
            // Divider thickness and margins are given in dp and converted to pixels with the
            // screen density.
            val builder = SpacingDecoration.Builder(requireContext()).apply {
                size(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics
                ).toInt())
                val padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics
                ).toInt()
                margin(padding, padding)
                color(ResourcesCompat.getColor(resources, R.color.gray15, null))
            }
            addItemDecoration(builder.build())
            adapter = AccountHistoryAdapter()
        }

        // When no view lifecycle scope is available, nothing is collected and the list stays
        // empty.
        getViewLifecycleScopeOrNull()?.launchWhenResumed {
            // Both repository and flow must be set, or the double-bang throws; collect keeps
            // running until the flow ends or the scope is cancelled.
            ServiceLocator.transferIncomingP2PRepository!!.incomingTransfers!!.collect { result ->
                binding.recyclerView.adapter?.run {
                    (this as AccountHistoryAdapter).setItems(result)
                    // Called after setItems so that every row is redrawn from the new list.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
