/*
 * Hosts the support chat screen for the ticket id passed in the arguments. The fragment owns a
 * store (state, effect handler and reducer), a view delegate and a binder. onViewCreated sets up
 * the toolbar, swipe layout and list, joins delegate and store through the binder, starts it and
 * dispatches Init, which triggers the first load. The binder stops with the view, and the store is
 * reset in onDestroy.
 */
package ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import app.mvi.Binder
import app.util.onClick as onSingleClick
import com.elrovel.R
import navigation.BackButtonListener

class SupportChatFragment: Fragment(R.layout.support__chat) {


	/**
	 * Binding.
	 */
	private val bindingDelegate =
		viewBinding(ViewBindingFactory())

	val binding by bindingDelegate


	/**
	 * Instance of binder.
	 */
	private val bridge = StoreBinder<
			SupportChatState,
			SupportChatEffect,
			SupportChatEvent
			>()


	/**
	 * View handler.
	 */
	private val viewHandler = SupportChatViewDelegate(this)


	/**
	 * State store.
	 */
	val store = SupportChatStore()


	override fun onCreate(savedInstanceState: Bundle?) {

		super.onCreate(savedInstanceState)

		store.dispose()
	}


	override fun onDestroy() {

		super.onDestroy()

		store.reset()
	}


	override fun onDestroyView() {

		super.onDestroyView()

		// The delegate renders through binding, which belongs to this view, so the binder stops
		// with it.
		bridge.stop()
	}


	override fun onViewCreated(
		view: View, savedInstanceState: Bundle?
	) {

		super.onViewCreated(view, savedInstanceState)

		// A missing argument reads as the default -1, which takeIf rejects, so the screen throws
		// rather than open without a ticket.
		val ticketId = (requireArguments().getLong("TICKET_ID", -1).takeIf { it != -1L }
			?: throw IllegalArgumentException())

		with(binding.toolbar) {
			setNavigationOnClickListener(BackButtonListener(
				this@SupportChatFragment
			))

			setOnMenuItemClickListener(SupportChatListener(
				this@SupportChatFragment, 0
			))
		}

		binding.swipeRefreshLayout.apply {
			// The pull gesture is off; the layout only shows the spinner driven by state.loading.
			isEnabled = false
			setOnRefreshListener(SupportChatListener(
				this@SupportChatFragment, 1
			))
		}

		binding.recyclerView.apply {
			layoutManager = LinearLayoutManager(requireContext()).apply {
				// Keeps the list anchored at the bottom, with the newest messages in view as in a
				// chat.
				stackFromEnd = true
			}

			adapter = SupportChatRecyclerViewAdapter()
		}

		binding.buttonSendMessage.onSingleClick {
			viewHandler
				.dispatch(SupportChatEvent.SendMessage(binding.message.getText().toString()))
		}

		// Both directions are bound and started before Init is dispatched, so the state it
		// produces reaches render.
		bridge.bindEvents(viewHandler, store)
		bridge.bind(store, viewHandler)
		bridge.start()

		viewHandler.dispatch(SupportChatEvent.Init(ticketId))
	}


}

/** The binder of this screen; its type arguments name the state, effect and event it joins. */
@Suppress("unused")
private typealias StoreBinder<S, F, E> = Binder
