/*
 * Hosts a country picker whose state decides which transfer screen is embedded below the dropdown.
 * The CountryStore is created in onCreate and outlives the view. Each onViewCreated wires a new
 * MviView to it through a Binder, so every state is rendered into a dropdown child fragment and
 * into a content child fragment chosen by paymentProvider. Outcomes from those content fragments
 * and from the system back button become a PickerAction Cancel or Confirm result, posted on the
 * activity's fragment manager for whoever opened the picker.
 */
package app.country2

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.evtatro.EvtaTroPrivatBankFragment
import app.evtatro.PrivatBankTransferArgs
import app.country.Country
import app.receipt.ui.ContactRemittanceEvent
import app.receipt.ui.OutgoingEvtaTroContactFragment
import app.receipt.ui.TransferOutgoingEvtaTroViaContactFragmentArgumentTemplate as TransferArgs
import app.remittance.ui.OutgoingEvtaTroGccFragment
import app.remittance.ui.RemittanceFragmentArgs
import app.remittance.ui.TransferEvent
import app.store.CopyableState
import app.store.Event
import app.mvi.MviView
import app.mvi.Binder
import app.transfer.provider.RemitProvider
import app.ui.dropdown.DropdownMenuFragment
import app.ui.dropdown.DropdownMenuWidgetState
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.TransferOutgoingCashRemittanceCountryPickerBinding as TransferOutgoingEvtaTroCountryPickerBinding
import elrovel.player.ui.DialogClickListener
import kotlinx.parcelize.Parcelize

class CountryPickerFragment : Fragment(R.layout.transfer__outgoing__cash_remittance__country_picker) {

	private val binding: TransferOutgoingEvtaTroCountryPickerBinding by viewBinding(
		TransferOutgoingEvtaTroCountryPickerBinding::bind
	)
	/**
	 * Reassigned on every onViewCreated, including when the tagged fragment is reused, so its
	 * callbacks always point at the current presenterView.
	 */
	private var countryListFragment: DropdownMenuFragment? = null
	/**
	 * Lives from onCreate to onDestroy, so the picker state survives the view being destroyed and
	 * rebuilt while the fragment itself stays alive.
	 */
	private var presenter: CountryStore? = null
	private var stateBinder: Binder? = null
	private var presenterView: MviView<CopyableState, Event>? = null

	/**
	 * Cleared on the first view creation and never set again for this instance, so Init is
	 * dispatched once even when the view is recreated.
	 */
	private var needsInit = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// reset is called here and again in onDestroy, so it runs at both the start and the end of
		// this fragment's use of the store.
		presenter = CountryStore().apply {
			reset()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		presenter?.reset()
		presenter = null
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with start() in onViewCreated; only the view-bound objects are dropped here, and
		// the store is kept for the next view.
		stateBinder?.stop()
		stateBinder = null
		presenterView = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.toolbar.setNavigationOnClickListener(
			DialogClickListener(this@CountryPickerFragment)
		)

		// The swipe gesture is off, so the layout only shows its spinner when the contact
		// fragment's onSelectionCountChanged sets isRefreshing.
		binding.swipeRefreshLayout.isEnabled = false

		// After recreation the child manager restores the dropdown under this tag. Reusing it
		// avoids adding a second one, and the restored instance has no labelFormatter or
		// onItemSelected until they are set below.
		val existing = childFragmentManager.findFragmentByTag(DropdownMenuFragment::class.java.name) as? DropdownMenuFragment
		(existing ?: DropdownMenuFragment()).let { f ->
			f.labelFormatter = { (it as Country).name }
			// Relies on presenterView being assigned further down in this method before any
			// selection arrives.
			f.onItemSelected = { presenterView!!.dispatch(CountryEvent.CountryChanged(it as Country)) }
			countryListFragment = f
			if (existing == null) childFragmentManager.beginTransaction().run {
				val id = binding.countryFragment.id
				add(id, f, DropdownMenuFragment::class.java.name)
				commit()
			}
		}
		requireActivity().onBackPressedDispatcher.apply {
			// Scoped to viewLifecycleOwner, so it is removed with the view. While it is
			// registered, back presses are consumed here and reported as Cancel instead of popping
			// anything.
			addCallback(viewLifecycleOwner) {
				requireActivity().supportFragmentManager.setFragmentResult(
					PickerAction.Cancel::class.java.name,
					bundleOf(PickerAction.Cancel::class.java.name to PickerAction.Cancel),
				)
			}
		}

		// Maps each embedded screen's outcome to a picker result: its back press becomes Cancel,
		// while a completed transfer or a dismissed contact screen becomes Confirm.
		requireActivity().supportFragmentManager.apply {
			setFragmentResultListener(
				EvtaTroPrivatBankFragment.ResultObject.OnBackPressed::class.java.name,
				viewLifecycleOwner
			) { _, bundle ->
				@Suppress("UNUSED_VARIABLE")
				val result = bundle.getParcelable<EvtaTroPrivatBankFragment.ResultObject.OnBackPressed>(
					EvtaTroPrivatBankFragment.ResultObject.OnBackPressed::class.java.name
				)
				requireActivity().supportFragmentManager.setFragmentResult(
					PickerAction.Cancel::class.java.name,
					bundleOf(PickerAction.Cancel::class.java.name to PickerAction.Cancel),
				)
			}
			setFragmentResultListener(
				EvtaTroPrivatBankFragment.ResultObject.TransferCompleted::class.java.name,
				viewLifecycleOwner
			) { _, bundle ->
				@Suppress("UNUSED_VARIABLE")
				val result = bundle.getParcelable<EvtaTroPrivatBankFragment.ResultObject.TransferCompleted>(
					EvtaTroPrivatBankFragment.ResultObject.TransferCompleted::class.java.name
				)
				requireActivity().supportFragmentManager.setFragmentResult(
					PickerAction.Confirm::class.java.name,
					bundleOf(PickerAction.Confirm::class.java.name to PickerAction.Confirm),
				)
			}

			setFragmentResultListener(
				OutgoingEvtaTroGccFragment.TransferResult.BackPressed::class.java.name,
				viewLifecycleOwner
			) { _, bundle ->
				@Suppress("UNUSED_VARIABLE")
				val result = bundle.getParcelable<OutgoingEvtaTroGccFragment.TransferResult.BackPressed>(
					OutgoingEvtaTroGccFragment.TransferResult.BackPressed::class.java.name
				)
				requireActivity().supportFragmentManager.setFragmentResult(
					PickerAction.Cancel::class.java.name,
					bundleOf(PickerAction.Cancel::class.java.name to PickerAction.Cancel),
				)
			}

			setFragmentResultListener(
				OutgoingEvtaTroGccFragment.TransferResult.Completed::class.java.name,
				viewLifecycleOwner
			) { _, bundle ->
				@Suppress("UNUSED_VARIABLE")
				val result = bundle.getParcelable<OutgoingEvtaTroGccFragment.TransferResult.Completed>(
					OutgoingEvtaTroGccFragment.TransferResult.Completed::class.java.name
				)
				requireActivity().supportFragmentManager.setFragmentResult(
					PickerAction.Confirm::class.java.name,
					bundleOf(PickerAction.Confirm::class.java.name to PickerAction.Confirm),
				)
			}

			setFragmentResultListener(
				OutgoingEvtaTroContactFragment.Result.Dismissed::class.java.name,
				viewLifecycleOwner
			) { _, _ ->
				requireActivity().supportFragmentManager.setFragmentResult(
					PickerAction.Confirm::class.java.name,
					bundleOf(PickerAction.Confirm::class.java.name to PickerAction.Confirm),
				)
			}
		}

		presenterView = object : MviView<CopyableState, Event>() {
			override fun provideView(): View? {
				return this@CountryPickerFragment.view
			}

			override fun handleEvent(view: View, event: Event) {
				val state = presenter!!.snapshotState() as TransferOutgoingEvtaTroCountryPickerState
				when (event as CountryEvent) {
					else -> {}
				}
			}

			override fun render(view: View, state: CopyableState) {
				val state = state as TransferOutgoingEvtaTroCountryPickerState

				// Pushes the editable flag, the selected country and the full list into the
				// dropdown on every render.
				countryListFragment!!.stateHandler.update(
					DropdownMenuWidgetState(
						state.countryEditable,
						null,
						state.country,
						state.countryList
					)
				)

				// The current content child decides the action: if it already has the provider's
				// type, the new country is forwarded to it; otherwise a fresh instance is built
				// from that provider's template. For example, when the state moves from GCCRemit
				// to Contact, f1 is an OutgoingEvtaTroGccFragment, so the Contact branch replaces
				// it.
				val f1 = childFragmentManager.findFragmentById(binding.contentFragment.id)
				when (state.paymentProvider) {
					RemitProvider.Contact -> {
						if (f1 is OutgoingEvtaTroContactFragment) {
							// Assumes country is non-null whenever the provider is Contact or
							// GCCRemit; the !! throws otherwise.
							f1.viewCallback!!.dispatch(
								ContactRemittanceEvent.DocumentPicked(state.country!!)
							)
						} else {
							childFragmentManager.beginTransaction().run {
								val id = binding.contentFragment.id
								replace(
									id,
									OutgoingEvtaTroContactFragment().apply {
										// The new contact fragment drives the parent's refresh
										// spinner through this callback.
										onSelectionCountChanged = { this@CountryPickerFragment.binding.swipeRefreshLayout.isRefreshing = it }
										arguments = bundleOf(
											TransferArgs::class.java.name to state.templateContact,
										)
									},
									null
								)
								commit()
							}
						}
					}

					RemitProvider.GCCRemit -> {
						if (f1 is OutgoingEvtaTroGccFragment) {
							f1.presenterView!!.dispatch(TransferEvent.PayoutCountryChanged(state.country!!))
						} else {
							childFragmentManager.beginTransaction().run {
								val id = binding.contentFragment.id
								replace(
									id,
									OutgoingEvtaTroGccFragment().apply {
										arguments = bundleOf(
											RemittanceFragmentArgs::class.java.name to state.templateGccRemit,
										)
									},
									null
								)
								commit()
							}
						}
					}

					RemitProvider.PrivatBank -> {
						// Once shown, the PrivatBank screen is not told about later country
						// changes.
						if (f1 is EvtaTroPrivatBankFragment) {
							// nothing to do
						} else {
							childFragmentManager.beginTransaction().run {
								val id = binding.contentFragment.id
								replace(
									id,
									EvtaTroPrivatBankFragment().apply {
										arguments = bundleOf(
											PrivatBankTransferArgs::class.java.name to state.templatePrivatBank,
										)
									},
									null
								)
								commit()
							}
						}
					}

					// With no provider, whatever content is currently shown is removed.
					null -> {
						if (f1 != null) {
							childFragmentManager.beginTransaction().run {
								remove(f1)
								commit()
							}
						}
					}

					else -> throw IllegalStateException()
				}
			}
		}

		// Sends store state to presenterView and presenterView events to the store. It starts only
		// after presenterView exists and is stopped in onDestroyView.
		Binder().apply {
			bind<CopyableState, Event>(presenter!!, presenterView!!)
			bindEvents(presenterView!!, presenter!!)
			start()
			stateBinder = this
		}

		if (needsInit) {
			needsInit = false
			// Only the GCC and PrivatBank templates come from arguments; templateContact is not
			// part of Init.
			presenterView!!.dispatch(
				CountryEvent.Init(
					templateGccRemit = arguments?.getParcelable<RemittanceFragmentArgs>(RemittanceFragmentArgs::class.java.name),
					templatePrivatBank = arguments?.getParcelable<PrivatBankTransferArgs>(PrivatBankTransferArgs::class.java.name),
				)
			)
		}
	}

	/**
	 * Each result uses the object's class name as both the request key and the bundle key, so a
	 * listener must use the same name to receive it.
	 */
	sealed class PickerAction : Parcelable {

		@Parcelize
		object Cancel : PickerAction()

		@Parcelize
		object Confirm : PickerAction()
	}
}
