/*
 * Runs a two-stage mobile top-up screen on top of TransferBaseFragment. In the first stage the
 * user types a phone number, and Continue calls loadPhoneInfo, which fetches a catalog for that
 * number and opens the amount frame. Selection then flows down a chain: selectCountry loads
 * regions into setRegions, selectRegion loads providers into setProviders, selectProvider loads
 * products into setProducts, and selectProduct fixes or bounds the amount. Each level keeps its
 * sorted list and current choice in fields that later levels and submitTransfer read. Any edit to
 * the phone field returns the screen to the first stage through resetForm.
 */
package telvito

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import account.Account
import api.errors.ApiError
import app.callback.Callback
import com.elrovel.databinding.FragmentTransactionMobileTopUpBinding as ScreenBinding
import elrovel.dingconnect.DingConnectCountry
import elrovel.dingconnect.DingConnectProduct
import elrovel.dingconnect.DingConnectProductMaxMin
import elrovel.dingconnect.DingConnectProvider
import elrovel.dingconnect.DingConnectRegion
import app.ui.dropdown.DropdownMenuFragment
import app.ui.dropdown.DropdownMenuWidgetState
import app.payout.getViewLifecycleScopeOrNull
import model.AvailableTransfer
import app.exchange.PaymentDetails
import app.transfer.precheck.TransferPrecheckArgumentOutgoingMobile
import app.services.ServiceLocator
import app.transfer2.getSelectedAccount
import app.topup.ding.ProductsRequest
import app.topup.ding.ProvidersRequest
import app.topup.ding.RegionsRequest
import app.topup.ding.TopUpFeeRequest
import app.topup.ding.PhoneInfoRequest
import app.topup.ding.CatalogData
import app.p2p.ResponseHandler
import app.transfer2.TransferBaseFragment

import com.google.android.material.textfield.TextInputEditText

import java.math.BigDecimal

import kotlin.coroutines.resume

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import com.elrovel.R

/**
 * Choices passed in through the arguments arrive as objects that hold only a code. Each set*
 * method swaps such a stub for the loaded object with the same code, so a saved choice survives
 * the reload.
 */
class TelviToFragment : TransferBaseFragment() {
    /**
     * Stays null until createContentView inflates the layout. The childBinding getter below throws
     * if it is read before then.
     */
    private var _childBinding: ScreenBinding? = null
    private val childBinding get() = _childBinding!!
    /** The content binding, or null before createContentView (DispatchRunnable kind 13 reads it). */
    val screenBinding: ScreenBinding? get() = _childBinding

    /**
     * Holds the most recent fee lookup started by resetAmountState, so the next call can cancel it
     * before starting a new one.
     */
    private var _updateFeeJob: Job? = null
    /**
     * The four current choices are compared by identity (!==) in the select methods. Setting one
     * to a new object, even one with equal codes, loads the next level again.
     */
    private var _selectedCountry: DingConnectCountry? = null
    private var _selectedRegion: DingConnectRegion? = null
    private var _selectedProvider: DingConnectProvider? = null
    private var _selectedProduct: DingConnectProduct? = null

    private var _countries: List<DingConnectCountry> = emptyList()
    /**
     * The field initializers only create placeholders. createContentView replaces all four
     * dropdowns with configured instances before they are attached.
     */
    private var _selectCountryFragment = DropdownMenuFragment()

    private var _regions: List<DingConnectRegion> = emptyList()
    private var _selectRegionFragment = DropdownMenuFragment()

    private var _providers: List<DingConnectProvider> = emptyList()
    private var _selectProviderFragment = DropdownMenuFragment()

    private var _products: List<DingConnectProduct> = emptyList()
    private var _selectProductFragment = DropdownMenuFragment()

    private val amountCurrency get() = binding.fragmentTransactionCurrencyAppCompatTextView
    private val buttonOk get() = binding.fragmentTransactionButtonTransferAppCompatButton

    /**
     * Builds one dropdown per level and wires each one's selection callback to the matching select
     * method. The callback casts the chosen item back to its type.
     */
    override fun createContentView(parent: ViewGroup): View? {
        _childBinding = ScreenBinding.inflate(LayoutInflater.from(context), parent, false)

        _selectCountryFragment = DropdownMenuFragment().apply {
            labelFormatter = CountryNameMapper
            onItemSelected = { x: Any ->
                selectCountry(x as DingConnectCountry?)
            }
        }
        _selectRegionFragment = DropdownMenuFragment().apply {
            labelFormatter = RegionNameMapper
            onItemSelected = { x: Any ->
                selectRegion(x as DingConnectRegion?)
            }
        }
        _selectProviderFragment = DropdownMenuFragment().apply {
            labelFormatter = ProviderNameMapper
            onItemSelected = { x: Any ->
                selectProvider(x as DingConnectProvider?)
            }
        }
        _selectProductFragment = DropdownMenuFragment().apply {
            labelFormatter = ProductNameMapper
            onItemSelected = { x: Any ->
                selectProduct(x as DingConnectProduct?)
            }
        }

        // All four dropdowns are swapped into their containers in a single transaction.
        // runOnCommit delays resetForm until they are attached, so its first layout pass sees the
        // finished child views.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.viewCountryFragment, _selectCountryFragment, null)
            replace(R.id.viewRegionFragment, _selectRegionFragment, null)
            replace(R.id.viewProviderFragment, _selectProviderFragment, null)
            replace(R.id.viewProductFragment, _selectProductFragment, null)
            runOnCommit { resetForm() }
            commit()
        }

        return childBinding.root
    }

    /**
     * Hides every dropdown row each time the fragment starts. Only the select methods show them
     * again, once data for their level has arrived.
     */
    override fun onStart() {
        super.onStart()

        childBinding.apply {
            viewCountryLabel.visibility = View.GONE
            viewCountryFragment.visibility = View.GONE
            viewRegionLabel.visibility = View.GONE
            viewRegionFragment.visibility = View.GONE
            viewProviderLabel.visibility = View.GONE
            viewProviderFragment.visibility = View.GONE
            viewProductLabel.visibility = View.GONE
            viewProductFragment.visibility = View.GONE
        }
    }

    /**
     * Restores an earlier transfer from the arguments. -1 for ACCOUNT_FROM_ID means no account was
     * passed, and an AMOUNT of zero or less is ignored.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            val accountFromId = getLong("ACCOUNT_FROM_ID", -1)
            if (accountFromId != -1L) {
                // readBlocking looks up the account synchronously on the calling thread. The
                // account is applied only when it is still present in the repository.
                val account: Account? = ServiceLocator.accountRepository!!.readBlocking {
                    findAccountById(accountFromId)
                }
                if (account != null) {
                    accountPicker?.setAccount(account)
                }
            }

            val amount = getFloat("AMOUNT", -1.0f)
            if (amount > 0.0f) {
                setAmount(amount.toBigDecimal())
            }

            // The country, region, provider and product built here carry only their codes, with
            // every other field null. They act as markers for setRegions, setProviders and
            // setProducts to match by code.
            val countryIso = getString("country", null)
            if (countryIso != null) {
                _selectedCountry = DingConnectCountry(countryIso, null, null)
            }

            val regionCode = getString("region", null)
            if (regionCode != null) {
                _selectedRegion = DingConnectRegion(regionCode, null)
            }

            val providerCode = getString("provider", null)
            if (providerCode != null) {
                _selectedProvider = DingConnectProvider(providerCode, null)
            }

            val sku = getString("sku", null)
            if (sku != null) {
                _selectedProduct = DingConnectProduct(sku, null, null,
                        DingConnectProductMaxMin(null, null, null, null),
                        DingConnectProductMaxMin(null, null, null, null))
            }

            val phone = getString("phone", null)
            if (phone != null) {
                // The number is set before the watcher below is attached, so restoring it does not
                // trigger the watcher or resetForm.
                childBinding.viewPhone.setText(phone)
            }
        }

        // Keeps exactly one leading "+" in the phone number
        childBinding.viewPhone.addTextChangedListener(object : TextWatcher {
            // setText here calls afterTextChanged again, and that nested call changes nothing once
            // the text is well formed. For example, "+12+3" first becomes "12+3", then "+123",
            // which passes unchanged. Likewise "123" becomes "+123", and an emptied field becomes
            // "+".
            override fun afterTextChanged(p0: Editable?) {
                val value: String = p0.toString()

                if (value.startsWith("+")) {
                    if (value.substring(1).contains("+")) {
                        childBinding.viewPhone.setText(value.substring(1))
                        Selection.setSelection(childBinding.viewPhone.text, childBinding.viewPhone.text?.length ?: 0)
                    }
                }
                else {
                    childBinding.viewPhone.setText("+" + value.replace("+", ""))
                    Selection.setSelection(childBinding.viewPhone.text, childBinding.viewPhone.text?.length ?: 0)
                }

                // Runs on every pass, including the nested ones caused by setText. Any edit to the
                // number drops the screen back to the Continue stage.
                resetForm()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        resetForm()
    }

    /**
     * An account qualifies only when some AvailableTransfer row of type "ding_connect" names it
     * through accountId. If there are no such rows, every account is disabled.
     */
    override fun isAccountEnabled(account: Account): Boolean {
        return ServiceLocator.availableTransferRepository!!.readBlocking {
            val results = realm.where(AvailableTransfer::class.java)
                    .equalTo("type", "ding_connect")
                    .findAll()
            for (item in results) {
                if (item.accountId != null && item.accountId == account.id) {
                    return@readBlocking true
                }
            }
            false
        }
    }

    override fun getAccountLabel(): String {
        return getString(R.string.account)
    }

    /**
     * The selected product's maximum sendValue, converted with the BigDecimal constructor, takes
     * priority. With no product, or no maximum value, the base class decides.
     */
    override fun getMaxAmount(commissionAmount: BigDecimal?): BigDecimal? {
        return (_selectedProduct?.maximum?.sendValue?.let { BigDecimal(it) } ?: super.getMaxAmount(commissionAmount))
    }

    /**
     * Works like getMaxAmount but uses the product's minimum sendValue. When a product's minimum
     * and maximum are equal, selectProduct sets this value and locks the amount.
     */
    override fun getMinAmount(commissionAmount: BigDecimal?): BigDecimal? {
        return (_selectedProduct?.minimum?.sendValue?.let { BigDecimal(it) } ?: super.getMinAmount(commissionAmount))
    }

    /**
     * Returning null here and in getPrevFocusView leaves this screen without next or previous
     * focus chaining.
     */
    override fun getNextFocusView(editTextInFocus: TextInputEditText): View? {
        return null
    }

    override fun getPrevFocusView(editTextInFocus: TextInputEditText): View? {
        return null
    }

    /**
     * Each amount change cancels the pending lookup and starts a new one. Only the last change
     * within 200 ms reaches the server. Nothing runs if the view lifecycle scope is already gone.
     */
    override fun resetAmountState() {
        super.resetAmountState()

        val viewLifecycleScope = getViewLifecycleScopeOrNull()
        if (viewLifecycleScope != null) {
            viewLifecycleScope.launch {
                _updateFeeJob?.cancel()
                _updateFeeJob = launch {
                    // Debounce rapid input changes
                    delay(200)

                    // Without a number or any of the four choices, the transfer summary is cleared
                    // with null instead of being requested.
                    if (childBinding.viewPhone.text.toString().isEmpty() ||
                            _selectedCountry == null ||
                            _selectedRegion == null ||
                            _selectedProvider == null ||
                            _selectedProduct == null) {
                        showTransfer(null)
                        return@launch
                    }

                    val account = selectedAccount
                    val amount = amountText
                    if (account == null || amount == null) {
                        showTransfer(null)
                        return@launch
                    }

                    // Both callbacks resume the coroutine exactly once. A reply that is not a
                    // PaymentDetails, or a failure, resumes with null, and showTransfer(null) then
                    // clears the summary. The request sets requestId to the account id and
                    // currency to the amount text.
                    val result: PaymentDetails? = suspendCancellableCoroutine { cont ->
                        TopUpFeeRequest().apply {
                            requestId = account.id
                            currency = amount
                        }.enqueue3(Callback { x ->
                            if (x is PaymentDetails) {
                                cont.resume(x)
                            }
                            else {
                                cont.resume(null)
                            }
                        }, Callback { x ->
                            cont.resume(null)
                        })
                    }

                    showTransfer(result)
                }
            }
        }
    }

    /**
     * The visible amount frame marks the second stage. There the form is valid only when all four
     * choices are set and the base checks pass. In the first stage, any selected account makes the
     * form valid, so Continue can be pressed.
     */
    override val isFormValid: Boolean get() {
        if (super.binding.fragmentTransactionAmountFrameLayout.visibility == View.VISIBLE) {
            if (_selectedCountry != null &&
                    _selectedRegion != null &&
                    _selectedProvider != null &&
                    _selectedProduct != null) {
                return super.isFormValid
            }
        }
        else {
            if (getSelectedAccount() != null) {
                return true
            }
        }

        return false
    }

    /**
     * Returns the screen to the first stage. It hides every choice row and the limits, closes the
     * amount frame, disables amount input and points the button at loadPhoneInfo. The stored
     * choices and lists are left as they are.
     */
    fun resetForm() {
        childBinding.apply {
            viewCountryLabel.visibility = View.GONE
            viewCountryFragment.visibility = View.GONE
            viewRegionLabel.visibility = View.GONE
            viewRegionFragment.visibility = View.GONE
            viewProviderLabel.visibility = View.GONE
            viewProviderFragment.visibility = View.GONE
            viewProductLabel.visibility = View.GONE
            viewProductFragment.visibility = View.GONE
            viewAmountLimits.visibility = View.GONE
        }

        super.binding.fragmentTransactionAmountFrameLayout.visibility = View.GONE

        showFee(null)
        amountInput!!.isEnabled = false
        showFee(null)
        buttonOk!!.text = getString(R.string.fragment_transaction__mobile_top_up__button_continue)
        // The first stage asks the server about the number; the second (loadPhoneInfo) submits.
        buttonOk!!.setOnClickListener { loadPhoneInfo() }
        buttonOk!!.isEnabled = true
    }

    /**
     * The first stage's Continue: the server tells the number's country with its regions,
     * operators and products. The amount frame then shows, the country's chain of selections runs
     * and the button tops up. A number that no operator serves gets the server's error.
     */
    fun loadPhoneInfo() {
        // The same handler serves the ResponseHandler's error path and the request's own failure
        // path. Either way, the ApiError goes to executeRequest.
        val onError = Callback<ApiError> { error -> executeRequest(error) }
        ServiceLocator.activityManager!!.activate()
        PhoneInfoRequest().apply {
            phone = childBinding.viewPhone.text.toString()
        }.enqueue2(ResponseHandler(onError, Callback<CatalogData> { catalog ->
            // The catalog's names are shifted by one: its regions are the countries.
            _countries = catalog.regions
            // The switch to the second stage, with the amount frame shown and the button
            // relabelled to submit with an empty Bundle, is queued through executeAction.
            // selectCountry is then called directly from the response callback.
            ServiceLocator.executorManager!!.executeAction {
                super.binding.fragmentTransactionAmountFrameLayout.visibility = View.VISIBLE
                buttonOk!!.text = getString(R.string.fragment_transaction__mobile_top_up__button_top_up)
                buttonOk!!.setOnClickListener { submitTransfer(Bundle()) }
                updateSubmitButtons()
            }
            // The country whose countryIso equals the catalog's locale is chosen, falling back to
            // the first entry. An empty catalog passes null, which hides the country row and loads
            // nothing.
            selectCountry(_countries.find { it.countryIso == catalog.locale } ?: _countries.firstOrNull())
        }, 17), onError)
    }

    /**
     * Each missing value reports an empty ApiError through executeRequest and returns before
     * anything is built. The four choices, however, are forced with !!, so this needs all of them
     * set, as isFormValid requires in the second stage.
     */
    override fun submitTransfer(bundle: Bundle?) {
        val accountFrom = selectedAccount
        if (accountFrom == null) {
            executeRequest(ApiError())
            return
        }

        val amount = amountText
        if (amount == null) {
            executeRequest(ApiError())
            return
        }

        val amountCurrencyText = amountCurrency?.text?.toString()
        if (amountCurrencyText == null) {
            executeRequest(ApiError())
            return
        }

        val feeAmountValue = feeAmount
        if (feeAmountValue == null) {
            executeRequest(ApiError())
            return
        }

        val feeAmountCurrency = feeCurrency
        if (feeAmountCurrency == null) {
            executeRequest(ApiError())
            return
        }

        val recipientPhone = childBinding.viewPhone.text.toString()

        val country = _selectedCountry!!
        val region = _selectedRegion!!
        val provider = _selectedProvider!!
        val product = _selectedProduct!!

        // -1 marks the absence of a template, and it is turned into null. Without arguments,
        // getLong is not called and the ID is null as well.
        var templateId: Long? = arguments?.getLong("TEMPLATE_ID", -1)
        if (templateId == -1L) {
            templateId = null
        }

        val totalToAmountText = totalToAmount
        if (totalToAmountText == null) {
            executeRequest(ApiError())
            return
        }

        val totalFromCurrencyText = totalFromCurrency
        if (totalFromCurrencyText == null) {
            executeRequest(ApiError())
            return
        }

        val accountFromLabel = accountFrom.id.toString()
        val amountValue = amount.toBigDecimal()
        // Text values that do not parse become null here instead of throwing. Only the amount goes
        // through toBigDecimal, which throws on text it cannot parse.
        val feeValue = feeAmountValue.toBigDecimalOrNull()
        // The left side of the rate is always 1. The right side and both currencies come from
        // selectedTransfer and may be null.
        val exchangeRate = BigDecimal.ONE
        val payerAccount = selectedTransfer?.fromCurrency
        val payerAmount = selectedTransfer?.rate?.toBigDecimalOrNull()
        val payerPhone = selectedTransfer?.toCurrency
        val templateIdText = templateId?.toString()
        val totalToAmountValue = totalToAmountText.toBigDecimalOrNull()

        val precheckArgument = TransferPrecheckArgumentOutgoingMobile(
                accountID = accountFromLabel,
                amount = amountValue,
                amountCurrency = amountCurrencyText,
                fee = feeValue,
                feeCurrency = feeAmountCurrency,
                mobilePhone = recipientPhone,
                mobileCountry = country,
                mobileRegion = region,
                mobileProvider = provider,
                mobileProduct = product,
                rateLeftValue = exchangeRate,
                rateLeftCurrency = payerAccount,
                rateRightValue = payerAmount,
                rateRightCurrency = payerPhone,
                templateID = templateIdText,
                total = totalToAmountValue,
                totalCurrency = totalFromCurrencyText
        )

        // The bundle must be non-null. loadPhoneInfo passes a fresh Bundle, and the precheck
        // argument is stored under its class name.
        bundle!!.putParcelable(TransferPrecheckArgumentOutgoingMobile::class.java.name, precheckArgument)

        super.submitTransfer(bundle)
    }

    /**
     * The stored list is sorted by name for the dropdown, but the fallback below takes the first
     * item of the unsorted input. For example, with regions named B and A, the list shows A then
     * B, yet B is selected.
     */
    fun setRegions(regions: List<DingConnectRegion>) {
        _regions = regions.sortedWith(compareBy { it.regionName })
        if (_selectedRegion != null) {
            // A selection carried in from the arguments only holds its code. If the new list has
            // that code, the full object is selected in its place, which loads the next level.
            if (regions.find { x -> _selectedRegion?.regionCode == x.regionCode } != null) {
                selectRegion(regions.find { x -> _selectedRegion?.regionCode == x.regionCode })
                return
            }
        }

        // An empty list selects null. That hides the region row and leaves the previous region,
        // provider and product stored.
        if (regions.isNotEmpty()) {
            selectRegion(regions.first())
        }
        else {
            selectRegion(null)
        }
    }

    /**
     * The country dropdown is shown disabled. The country comes from the phone lookup and is not
     * picked by the user.
     */
    fun selectCountry(x: DingConnectCountry?) {
        if (x != null) {
            ServiceLocator.executorManager!!.executeAction {
                _selectCountryFragment.stateHandler.update(
                        DropdownMenuWidgetState(
                                enabled = false,
                                value = x,
                                valueList = _countries))

                childBinding.apply {
                    viewCountryLabel.visibility = View.VISIBLE
                    viewCountryFragment.visibility = View.VISIBLE
                }
            }
        }
        else {
            ServiceLocator.executorManager!!.executeAction {
                childBinding.apply {
                    viewCountryLabel.visibility = View.GONE
                    viewCountryFragment.visibility = View.GONE
                }
            }
        }

        if (x != null) {
            // Regions are requested whenever a different country object arrives, even one with
            // the same ISO code as the current selection. The same object again reloads nothing.
            if (_selectedCountry !== x) {
                _selectedCountry = x

                // Regions are fetched only when the country lists more than one region code. With
                // exactly one, a region is built from that code and the country's name. With none
                // or null, the list is empty and nothing further loads.
                val regionCodes = x.regionCodes
                when {
                    regionCodes?.size == 1 -> {
                        setRegions(listOf(DingConnectRegion(regionCodes[0], x.countryName)))
                    }
                    regionCodes?.size != null && regionCodes.size > 1 -> {
                        ServiceLocator.activityManager!!.activate()
                        RegionsRequest(x.countryIso).load(
                                ok = { regions -> setRegions(regions) },
                                error = { setRegions(emptyList()) })
                    }
                    else -> {
                        setRegions(emptyList())
                    }
                }
            }
        }
    }

    /**
     * A list of one region keeps the row hidden but still loads that region's providers below, so
     * the chain continues without the user seeing a choice.
     */
    fun selectRegion(x: DingConnectRegion?) {
        if (x != null) {
            if (_regions.size > 1) {
                ServiceLocator.executorManager!!.executeAction {
                    _selectRegionFragment.stateHandler.update(
                            DropdownMenuWidgetState(
                                    value = x,
                                    valueList = _regions))

                    childBinding.apply {
                        viewRegionLabel.visibility = View.VISIBLE
                        viewRegionFragment.visibility = View.VISIBLE
                    }
                }
            }
            else {
                ServiceLocator.executorManager!!.executeAction {
                    childBinding.apply {
                        viewRegionLabel.visibility = View.GONE
                        viewRegionFragment.visibility = View.GONE
                    }
                }
            }
        }
        else {
            ServiceLocator.executorManager!!.executeAction {
                childBinding.apply {
                    viewRegionLabel.visibility = View.GONE
                    viewRegionFragment.visibility = View.GONE
                }
            }
        }

        if (x != null) {
            // Providers load only for a new region object. Errors produce an empty list, which
            // hides the provider row and selects no product.
            if (_selectedRegion !== x) {
                _selectedRegion = x

                ServiceLocator.activityManager!!.activate()
                ProvidersRequest(x.regionCode).load(
                        ok = { providers -> setProviders(providers) },
                        error = { setProviders(emptyList()) })
            }
        }
    }

    /**
     * Sorted by name for display. The fallback takes the first provider of the unsorted input, and
     * a stub provider from the arguments is replaced by the loaded one with the same providerCode.
     */
    fun setProviders(providers: List<DingConnectProvider>) {
        _providers = providers.sortedWith(compareBy { it.name })
        if (_selectedProvider != null) {
            if (providers.find { x -> _selectedProvider?.providerCode == x.providerCode } != null) {
                selectProvider(providers.find { x -> _selectedProvider?.providerCode == x.providerCode })
                return
            }
        }

        if (providers.isNotEmpty()) {
            selectProvider(providers.first())
        }
        else {
            selectProvider(null)
        }
    }

    /**
     * Unlike the region row, the provider row is shown for any non-null provider, even when it is
     * the only one.
     */
    fun selectProvider(x: DingConnectProvider?) {
        if (x != null) {
            ServiceLocator.executorManager!!.executeAction {
                _selectProviderFragment.stateHandler.update(
                        DropdownMenuWidgetState(
                                value = x,
                                valueList = _providers))

                childBinding.apply {
                    viewProviderLabel.visibility = View.VISIBLE
                    viewProviderFragment.visibility = View.VISIBLE
                }
            }
        }
        else {
            ServiceLocator.executorManager!!.executeAction {
                childBinding.apply {
                    viewProviderLabel.visibility = View.GONE
                    viewProviderFragment.visibility = View.GONE
                }
            }
        }

        if (x != null) {
            // A repeated call with the same object does not fetch products again. This also stops
            // the dropdown's own callback from reloading when it reports the item just set.
            if (_selectedProvider !== x) {
                _selectedProvider = x

                ServiceLocator.activityManager!!.activate()
                ProductsRequest(x).load(
                        ok = { products -> setProducts(products) },
                        error = { setProducts(emptyList()) })
            }
        }
    }

    /**
     * The list is sorted by display text. When a stub product matches by skuCode, only the stored
     * product is replaced, and selectProduct is not called for it. Otherwise the first product of
     * the unsorted input, or null, is passed on.
     */
    fun setProducts(products: List<DingConnectProduct>) {
        _products = products.sortedWith(compareBy { it.defaultDisplayText })
        if (_selectedProduct != null) {
            if (products.find { x -> _selectedProduct?.skuCode == x.skuCode } != null) {
                _selectedProduct = products.find { x -> _selectedProduct?.skuCode == x.skuCode }
                return
            }
        }

        if (products.isNotEmpty()) {
            selectProduct(products.first())
        }
        else {
            selectProduct(null)
        }
    }

    /**
     * Stores the choice first, so getMinAmount, getMaxAmount and isFormValid see it even before
     * the queued UI actions run.
     */
    fun selectProduct(x: DingConnectProduct?) {
        _selectedProduct = x

        if (x != null) {
            if (_products.size > 1) {
                ServiceLocator.executorManager!!.executeAction {
                    childBinding.apply {
                        viewProductLabel.visibility = View.VISIBLE
                        viewProductFragment.visibility = View.VISIBLE
                    }
                }
            }
            else {
                ServiceLocator.executorManager!!.executeAction {
                    childBinding.apply {
                        viewProductLabel.visibility = View.GONE
                        viewProductFragment.visibility = View.GONE
                    }
                }
            }

            ServiceLocator.executorManager!!.executeAction {
                _selectProductFragment.stateHandler.update(
                        DropdownMenuWidgetState(
                                value = x,
                                valueList = _products))

                childBinding.apply {
                    viewProductLabel.visibility = View.VISIBLE
                    viewProductFragment.visibility = View.VISIBLE
                }
            }

            // Equal limits mean a fixed-price product. For example, a minimum and maximum of 10
            // hide the limits, set the amount to 10 and lock input. A minimum of 5 with a maximum
            // of 50 shows both limits, starts at 5 and allows edits.
            if (x.minimum.sendValue == x.maximum.sendValue) {
                ServiceLocator.executorManager!!.executeAction {
                    childBinding.apply {
                        viewAmountLimits.visibility = View.GONE
                    }

                    // The BigDecimal constructor is applied to the minimum sendValue, and the
                    // amount always starts at that minimum.
                    setAmount(BigDecimal(x.minimum.sendValue))
                    amountInput!!.isEnabled = false
                }
            }
            else {
                ServiceLocator.executorManager!!.executeAction {
                    childBinding.apply {
                        viewAmountMin.text = getString(R.string.fragment_transaction__hint__amount_min) +
                                ": ${x.minimum.sendValue} ${x.minimum.sendCurrencyIso}"
                        viewAmountMax.text = getString(R.string.fragment_transaction__hint__amount_max) +
                                ": ${x.maximum.sendValue} ${x.maximum.sendCurrencyIso}"
                        viewAmountLimits.visibility = View.VISIBLE
                    }

                    setAmount(BigDecimal(x.minimum.sendValue))
                    amountInput!!.isEnabled = true
                }
            }
        }
        else {
            // With no product, the amount is cleared and input is enabled. isFormValid still fails
            // until a product is chosen.
            ServiceLocator.executorManager!!.executeAction {
                childBinding.apply {
                    viewProductLabel.visibility = View.GONE
                    viewProductFragment.visibility = View.GONE
                }

                setAmount(null)
                amountInput!!.isEnabled = true
            }
        }
    }

    override fun refreshRate() {
        // The account's currency sets the amount's decimals (a product's price such as 1.20 keeps
        // its cents).
        super.refreshRate()
        // The currency label is set after the base refresh, so this value replaces whatever the
        // base class shows.
        setCurrencyText("EUR")
    }

    /**
     * Each mapper casts the dropdown item to its level's type and shows an empty label when the
     * name is null. An item of another type throws ClassCastException.
     */
    private object CountryNameMapper : (Any) -> String {
        override operator fun invoke(value: Any): String {
            return (value as DingConnectCountry).countryName ?: ""
        }
    }

    private object RegionNameMapper : (Any) -> String {
        override operator fun invoke(value: Any): String {
            return (value as DingConnectRegion).regionName ?: ""
        }
    }

    private object ProviderNameMapper : (Any) -> String {
        override operator fun invoke(value: Any): String {
            return (value as DingConnectProvider).name ?: ""
        }
    }

    private object ProductNameMapper : (Any) -> String {
        override operator fun invoke(value: Any): String {
            return (value as DingConnectProduct).defaultDisplayText ?: ""
        }
    }
}
