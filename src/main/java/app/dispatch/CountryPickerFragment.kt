package app.dispatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import api.errors.ApiError
import api.errors.ResponseHandler
import app.binding.DispatchRunnable
import by.kirich1409.viewbindingdelegate.viewBinding
import app.callback.Callback
import com.elrovel.R
import com.elrovel.databinding.CountryPickerBinding
import app.countries.CountriesRequest
import app.exchange.ExchangeCallback
import elrovel.ui.kit.KitBottomSheetDialogFragment
import app.services.ServiceLocator

class CountryPickerFragment : KitBottomSheetDialogFragment() {
  private val binding by viewBinding(BindingInflater())
  var selectionCallback: Callback<String>? = null
  private lateinit var adapter: CountryAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.country_picker, container, false)

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    with(binding.recyclerView) {
      // Rows never change the list's size, so layout can skip remeasuring it.
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(context)
      // Inside with(), a bare adapter assignment targets the RecyclerView, so the fragment's own
      // field is set explicitly.
      adapter = CountryAdapter()
        .also { this@CountryPickerFragment.adapter = it }
    }
    // activityManager must already be set, or the !! throws.
    ServiceLocator.activityManager!!.activate()

    val request = CountriesRequest()
    val onResponseConsumer = CallbackDispatcher(this)
    // A failed request hides the progress dialog and shows the picker's error dialog, as
    // CallbackDispatcher does for a reply that is not a country list.
    val onErrorConsumer = Callback<ApiError> {
      ServiceLocator.activityManager!!.deactivate()
      ServiceLocator.executorManager!!.execute(DispatchRunnable(this))
    }
    // One error consumer serves both the handler and enqueue; responses go through
    // CallbackDispatcher bound to this fragment, which hands them to the main thread.
    request.enqueue(ResponseHandler(onErrorConsumer, onResponseConsumer, 14), onErrorConsumer)
  }

  /** Shows the countries that the request returned; a pick goes to selectionCallback and closes the picker. */
  fun showCountries(countries: List<String>) {
    adapter.selectionCallback = selectionCallback?.let { ExchangeCallback(it, this) }
    adapter.countries = countries
    adapter.notifyDataSetChanged()
  }

  private class BindingInflater : Function1<Fragment, CountryPickerBinding> {
    /**
     * requireView throws unless onCreateView has already returned a view.
     */
    override fun invoke(fragment: Fragment) = CountryPickerBinding.bind(fragment.requireView())
  }

  companion object {
    /** The delegated properties of this class, as Kotlin lists them for Java callers (two names). */
    @JvmField
    val delegatedProperties = arrayOf<kotlin.reflect.KProperty<*>>(CountryPickerFragment::binding)

    @JvmField
    val BINDING_PROPERTIES = delegatedProperties
  }
}
