/*
 * Hosts the currency converter screen: it embeds two amount-input child fragments and a currency
 * dropdown, and turns each CurrencyConverterState into view updates. User input from the child
 * fragments is sent as events through stateRenderer.dispatch, and render reads the resulting state
 * back into the widgets. The connector links the renderer with the disposables feature object.
 * onViewCreated must set up the child fragments before connector.start and the Reset dispatch,
 * because render uses the lateinit fields. The nested factory builds the view binding only after
 * checking that every required view exists.
 */
package currencyconverter

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.databinding.CurrencyConverterBinding
import app.mvi.MviView as StateRenderer
import app.mvi.Binder as ViewConnector
import app.amount.AmountFragment as AmountInputFragment
import app.amount.AmountInputWidgetState as AmountInputState
import app.ui.dropdown.DropdownMenuFragment
import app.ui.dropdown.DropdownMenuWidgetState
import com.elrovel.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/**
 * The layout is inflated through the Fragment constructor, so there is no onCreateView override
 * and the binding wraps the already inflated view.
 */
class CurrencyConverterFragment :
    Fragment(
        R.layout.currency_converter
    )
{

    /**
     * The factory calls requireView, so the binding can only be built while the fragment has a
     * view.
     */
    private val bindingDelegate =
        viewBinding(
            CurrencyConverterBindingFactory()
        )

    private val binding by bindingDelegate

    /**
     * Passed to the connector together with the renderer; onViewCreated calls dispose on it before
     * binding, and onDestroyView calls reset after stopping the connector.
     */
    private val disposables =
        CurrencyConverterFeature()

    private val connector =
        ViewConnector()

    /**
     * Anonymous renderer whose provideView returns the fragment's current view, or null when there
     * is none; in the shown code, render is the only place the child fragments receive state.
     */
    private val stateRenderer: StateRenderer<CurrencyConverterState, CurrencyConverterEvent> =
        object : StateRenderer<CurrencyConverterState, CurrencyConverterEvent>() {

            override fun provideView(): View? =
                view

            override fun render(
                view: View,
                state: CurrencyConverterState
            ) {
                // loading counts running loads, so the indicator stays on while any load is
                // pending, e.g. two Loading events and one Finished leave 1 and keep it spinning;
                // pull-to-refresh is disabled in onViewCreated, so only this line drives it.
                binding.swipeRefreshLayout.isRefreshing =
                    state.loading > 0
                amountFromFragment.renderer.update(
                    AmountInputState(
                        amount = state.amountFromAsString,
                        amountDecimals = state.amountFromFractionDigits
                    )
                )
                val currencyFrom = state.currencyFrom
                // The dropdown is shown only when a source currency is set, rates are loaded and
                // that currency is one of the rate keys; otherwise it is hidden and its state is
                // not updated.
                if (!currencyFrom.isNullOrEmpty() && state.rates.isNotEmpty()) {
                    if (state.rates.containsKey(currencyFrom))
                        // Options are the rate keys sorted alphabetically, e.g. keys USD, CHF give
                        // CHF, USD, so the list order does not follow the map's order.
                        currencyFragment.stateHandler.update(
                            DropdownMenuWidgetState(
                                value = currencyFrom,
                                valueList = state.rates.keys.toList().sorted()
                            )
                        )
                    binding.currencyFrom.isVisible =
                        state.rates.containsKey(currencyFrom)
                } else
                    binding.currencyFrom.isVisible =
                        false
                // The target amount is passed with editable set to false and the target currency
                // attached; onViewCreated gives this fragment no text-change callback.
                amountToFragment.renderer.update(
                    AmountInputState(
                        amount = state.amountToAsString,
                        amountDecimals = state.amountToFractionDigits,
                        editable = false,
                        currency = state.currencyTo
                    )
                )
                val currencyTo = state.currencyTo
                val rate = state.rate
                // The rate line needs both currencies and a rate, and reads as one target unit
                // priced in the source currency, e.g. currencyTo EUR, currencyFrom USD and rate
                // 1.08 give 1 EUR = 1.08 USD; toPlainString avoids exponent forms such as 1E+2.
                if (!currencyTo.isNullOrEmpty() && rate != null) {
                    if (!currencyFrom.isNullOrEmpty()) {
                        binding.rate.text =
                            "1 $currencyTo = ${rate.toPlainString()} $currencyFrom"
                        binding.rate.isVisible =
                            true
                    } else
                        binding.rate.isVisible =
                            false
                } else
                    binding.rate.isVisible =
                        false
                val markup = state.markup
                // Markup is formatted into the currency_converter__markup string with
                // toPlainString, and the view is hidden whenever the state has no markup.
                if (markup != null) {
                    binding.markup.text =
                        getString(
                            R.string.currency_converter__markup,
                            markup.toPlainString()
                        )
                    binding.markup.isVisible =
                        true
                } else
                    binding.markup.isVisible =
                        false
            }

        }

    /**
     * Set in onViewCreated before the connector starts; render dereferences these, so a render
     * before that assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var amountFromFragment: AmountInputFragment

    private lateinit var amountToFragment: AmountInputFragment

    private lateinit var currencyFragment: DropdownMenuFragment

    /**
     * Stops the connector before resetting the feature, and both happen before the view goes away,
     * mirroring the setup order in onViewCreated.
     */
    override fun onDestroyView() {
        connector.stop()
        disposables.reset()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(
            FragmentClickListener(this, 0)
        )
        // Disabled so the user cannot pull to refresh; the layout only serves as the loading
        // indicator set in render.
        binding.swipeRefreshLayout.isEnabled =
            false
        // After recreation the child manager may already hold a fragment in this container, so it
        // is looked up by container id and only created when absent; the callback is assigned in
        // both cases because a restored instance does not carry the previous lambda.
        amountFromFragment =
            (childFragmentManager.findFragmentById(binding.amountFrom.id) as? AmountInputFragment ?: AmountInputFragment()).apply {
                onTextChanged = {
                    stateRenderer.dispatch(
                        CurrencyConverterEvent.AmountFromChanged(
                            amount = it
                        )
                    )
                }
            }
        // No callback is attached, since the converted amount is not edited by the user.
        amountToFragment =
            childFragmentManager.findFragmentById(binding.amountTo.id) as? AmountInputFragment ?: AmountInputFragment()
        currencyFragment =
            (childFragmentManager.findFragmentById(binding.currencyFrom.id) as? DropdownMenuFragment ?: DropdownMenuFragment()).apply {
                // The dropdown values are the string rate keys supplied in render, so each key is
                // used as its own label.
                labelFormatter =
                    object : (Any) -> String {
                        override fun invoke(value: Any): String =
                            value as String
                    }
                // A selected key becomes CurrencyFromChanged; the reducer ignores it when it
                // equals the current source currency.
                onItemSelected =
                    {
                        stateRenderer.dispatch(
                            CurrencyConverterEvent.CurrencyFromChanged(
                                currency = it as String
                            )
                        )
                    }
            }
        binding.buttonEcbCurrencyConverter.setOnClickListener(
            FragmentClickListener(this, 1)
        )
        // Only fragments not yet attached are added, so a restored fragment is not added twice,
        // and all additions go into one committed transaction. Both amount fragments share the
        // class-name tag and are told apart by container id.
        childFragmentManager.run {
            beginTransaction().apply {
                if (!amountFromFragment.isAdded) add(
                    binding.amountFrom.id,
                    amountFromFragment,
                    AmountInputFragment::class.java.name
                )
                if (!amountToFragment.isAdded) add(
                    binding.amountTo.id,
                    amountToFragment,
                    AmountInputFragment::class.java.name
                )
                if (!currencyFragment.isAdded) add(
                    binding.currencyFrom.id,
                    currencyFragment,
                    DropdownMenuFragment::class.java.name
                )

                commit()
            }
        }
        // Order matters: the feature is disposed, renderer and feature are wired through bind and
        // bindEvents, and the connector is started. Only then is Reset dispatched, which the
        // reducer answers with the Load effect.
        disposables.dispose()
        connector.bind(
            disposables,
            stateRenderer
        )
        connector.bindEvents(
            stateRenderer,
            disposables
        )
        connector.start()
        stateRenderer.dispatch(
            CurrencyConverterEvent.Reset
        )
    }

    // находит обязательные view макета и создает binding,
    // при отсутствии view бросает исключение с именем ресурса
    private class CurrencyConverterBindingFactory :
        (Fragment) -> CurrencyConverterBinding
    {

        // Views are checked in a fixed order, from amountFrom first to toolbar last;
        // CurrencyConverterBinding.bind is called on the root view only when all ten are found.
        override fun invoke(fragment: Fragment): CurrencyConverterBinding {
            val view = fragment.requireView()
            // id is advanced just before each lookup, so when a lookup fails it still holds the ID
            // of the first missing view.
            var id = R.id.amountFrom
            val amountFrom =
                ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.amountFrom)
            if (amountFrom != null) {
                id = R.id.amountTo
                val amountTo =
                    ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.amountTo)
                if (amountTo != null) {
                    id = R.id.buttonEcbCurrencyConverter
                    val buttonEcbCurrencyConverter =
                        ViewBindings.findChildViewById<MaterialCardView>(view, R.id.buttonEcbCurrencyConverter)
                    if (buttonEcbCurrencyConverter != null) {
                        id = R.id.currencyFrom
                        val currencyFrom =
                            ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.currencyFrom)
                        if (currencyFrom != null) {
                            id = R.id.labelAmountFrom
                            val labelAmountFrom =
                                ViewBindings.findChildViewById<MaterialTextView>(view, R.id.labelAmountFrom)
                            if (labelAmountFrom != null) {
                                id = R.id.labelAmountTo
                                val labelAmountTo =
                                    ViewBindings.findChildViewById<MaterialTextView>(view, R.id.labelAmountTo)
                                if (labelAmountTo != null) {
                                    id = R.id.markup
                                    val markup =
                                        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.markup)
                                    if (markup != null) {
                                        id = R.id.rate
                                        val rate =
                                            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.rate)
                                        if (rate != null) {
                                            id = R.id.swipeRefreshLayout
                                            val swipeRefreshLayout =
                                                ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayout)
                                            if (swipeRefreshLayout != null) {
                                                id = R.id.toolbar
                                                val toolbar =
                                                    ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                                                if (toolbar != null) {
                                                    return CurrencyConverterBinding.bind(view)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; getResourceName turns the stored ID
            // into its resource name for the message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

    }

}
