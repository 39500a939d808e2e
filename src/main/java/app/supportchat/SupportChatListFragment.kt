/*
 * Shows the support ticket list and keeps it current. When the view is created, it builds a
 * ChatListAdapter over every Post sorted by lastUpdate, newest first, and redraws all rows
 * whenever that Realm result changes. Each resume and each swipe-to-refresh sends a
 * TicketListGetRequest and shows the spinner until a callback hides it. The create button opens
 * the info screen.
 */
package app.supportchat

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dispatch2.TicketListGetRequest
import app.util.onClick as setClickListener
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.SupportChatListBinding
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import screens.Screen
import io.realm.Sort
import kotlinx.coroutines.launch
import model.realm.Post

internal class SupportChatListFragment : Fragment(R.layout.support__chat_list) {
    /**
     * Holds the adapter across view re-creation so its old result listeners can be removed before
     * a new adapter replaces it.
     */
    internal var chatAdapter : ChatListAdapter? = null
    private val bindingDelegate = this.viewBinding(BindingFactory)
    /**
     * Valid only while the fragment's view exists, because the factory binds through requireView.
     */
    internal val binding by bindingDelegate

    private fun refreshTickets() {
        binding.swipeRefreshLayout.isRefreshing = true
        val requestTicketList = TicketListGetRequest()
        // Both callbacks stop the spinner, so it ends whichever one fires. The view's lifecycleScope runs
        // them on the main thread and drops them once the fragment's view is destroyed.
        val viewScope = viewLifecycleOwner.lifecycleScope
        requestTicketList.withCallbacks(
            { viewScope.launch { refreshOneCoroutine(this@SupportChatListFragment) } },
            { viewScope.launch { refreshTwoCoroutine(this@SupportChatListFragment) } }
        )
    }

    override fun onResume() {
        super.onResume()
        refreshTickets()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.setOnRefreshListener { refreshTickets() }
        binding.buttonCreateNewTicket.setClickListener(action = NewTicketAction)

        val l = ChatListAdapter().also {
            // Runs before chatAdapter is reassigned, so it removes the listeners of the adapter
            // from an earlier view. Without it, those listeners would keep notifying a discarded
            // adapter.
            chatAdapter?.tickets?.removeAllChangeListeners()
            it.tickets = ServiceLocator.supportTicketRepository!!.readBlocking {
                realm.where(Post::class.java).sort("lastUpdate", Sort.DESCENDING)
                    .findAll()
            }
            // Any change to the results redraws every row, with no per-item diffing.
            it.tickets!!.addChangeListener { _ -> it.notifyDataSetChanged() }
            it.notifyDataSetChanged()
        }

        chatAdapter = l
        with(binding.recyclerView) {
            val itemDecoration = HorizontalDividerItemDecoration.Builder(requireContext())
                .size(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt())
                .color(ResourcesCompat.getColor(resources, R.color.gray15, null))
                .build()
            addItemDecoration(itemDecoration)
            adapter = this@SupportChatListFragment.chatAdapter
        }
    }

    object NewTicketAction : (View) -> Unit {
        override fun invoke(view: View) {
            // Both non-null assertions throw if ServiceLocator has not been set up before the
            // button is tapped.
            val ciceroneManager = ServiceLocator.ciceroneManager!!
            ciceroneManager.navigatorHolder!!.router.navigateTo(Screen.InfoScreen())
        }
    }

    object BindingFactory : (Fragment) -> SupportChatListBinding {
        override fun invoke(fragment: Fragment): SupportChatListBinding = SupportChatListBinding.bind(fragment.requireView())
    }
}
