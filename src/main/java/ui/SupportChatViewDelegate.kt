/*
 * Connects the chat state to the fragment's views. render sets the title, shows the spinner while
 * loading is above zero, and shows all messages scrolled to the newest. ClearInputEvent is the
 * only one-off event it accepts.
 */
package ui

import android.view.View
import app.mvi.MviView

class SupportChatViewDelegate(private val fragment: SupportChatFragment):
	MviView<SupportChatState, SupportChatEvent>() {

	override fun provideView() = fragment.view


	override fun handleEvent(view: View, event: SupportChatEvent) = when (event) {
		SupportChatEvent.ClearInputEvent -> {
			with(fragment.binding) {
				message.setText("")
			}
		}

		else -> throw IllegalStateException()
	}


	override fun render(view: View, state: SupportChatState) = with(fragment.binding) {
		toolbar.title = state.title ?: ""
		swipeRefreshLayout.isRefreshing = state.loading > 0

		with(recyclerView.adapter as SupportChatRecyclerViewAdapter) {
			setMessages(state.messageList)
			notifyDataSetChanged()
		}

		// Scrolls to the last item. An empty list gives 0 - 1 = -1, which is raised to 0.
		recyclerView.scrollToPosition(((recyclerView.adapter?.itemCount ?: 0) - 1).coerceAtLeast(0))
	}


}
