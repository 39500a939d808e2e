/*
 * Turns country-picker events into changes on the shared picker state, mutating it in place and
 * then emitting it through the sink. Init has to come first. It stores the templates, builds the
 * sorted list of countries whose provider is accepted, picks a starting country and decides
 * whether it may change. CountryChanged later swaps the country only when editing is allowed, then
 * recomputes the provider and rebuilds the templates from the new code.
 */
package app.country2

import app.country.Country
import app.receipt.ui.TransferOutgoingEvtaTroViaContactFragmentArgumentTemplate as TransferArgs
import app.remittance.ui.RemittanceFragmentArgs
import app.evtatro.PrivatBankTransferArgs
import app.services.ServiceLocator
import app.country2.TransferOutgoingEvtaTroCountryPickerState as CountryPickerState
import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink
import app.transfer.provider.RemitProvider

class CountryReducer : Reducer {
    /**
     * Both casts are unchecked, so any other event or state type fails with ClassCastException.
     */
    override fun reduce(event: Event, state: CopyableState, results: ResultSink) =
        reduce(event as CountryEvent, state as CountryPickerState, results)

    override fun init() {
    }

    override fun dispose() {
    }

    fun reduce(
        event: CountryEvent,
        state: CountryPickerState,
        sink: ResultSink,
    ) {
        when (event) {
            is CountryEvent.CountryChanged -> {
                // Picking a country equal to the current one emits nothing.
                if (event.country == state.country) return
                // Init locks the picker when a payout template is given, and such changes are then
                // silently ignored.
                if (!state.countryEditable) return
                // The code is looked up in countryList instead of storing the event's object, so a
                // country missing from the list leaves the state country null.
                state.country = findCountry(
                    event.country.code,
                    state.countryList
                )
                state.paymentProvider = findProviderType(state.country?.code)
                state.templateContact = TransferArgs(state.country?.code)
                // Each template is replaced by a new one built from the code alone, dropping any
                // other values the Init templates carried.
                state.templateGccRemit =
                    RemittanceFragmentArgs(payoutCountryCode = state.country?.code)
                state.templatePrivatBank =
                    PrivatBankTransferArgs(payoutCountryCode = state.country?.code)
                sink.emitState(
                    state = state,
                )
            }
            is CountryEvent.Init -> {
                // at most one of the templates may be given
                if (!(event.templateGccRemit == null || event.templatePrivatBank == null)) {
                    // Both payout templates being set fails here, before any state is touched.
                    throw IllegalStateException()
                }
                // Payout code from whichever template is present, or null when neither is.
                val code =
                    (event.templateGccRemit?.payoutCountryCode ?: event.templatePrivatBank?.payoutCountryCode)
                state.templateContact = event.templateContact
                state.templateGccRemit = event.templateGccRemit
                state.templatePrivatBank = event.templatePrivatBank
                // Only countries whose provider is Contact, GCCRemit or PrivatBank are offered;
                // IntelExpress and unmapped providers are dropped.
                state.countryList = ServiceLocator.syroLioPaymentProviderRepository!!.providers
                    .keys
                    .filter {
                        when (ServiceLocator.syroLioPaymentProviderRepository!!.providers[it]) {
                            RemitProvider.IntelExpress -> false
                            RemitProvider.Contact -> true
                            RemitProvider.GCCRemit -> true
                            RemitProvider.PrivatBank -> true
                            else -> false
                        }
                    }
                    .map { ServiceLocator.countryRepository!!.getCountry(it) }
                    .sortedWith(CountryComparator())
                // The state's current country wins, then the template code, then the profile id's
                // value used as a country code.
                val country = state.country?.code ?: code ?: ServiceLocator.profileRepository!!.profileId.value
                // A code missing from the filtered list leaves the country null, and the provider
                // below then becomes null too.
                state.country = findCountry(country, state.countryList)
                // Only a contact template, or no template, leaves the country editable.
                state.countryEditable = event.templatePrivatBank == null && event.templateGccRemit == null

                state.paymentProvider = findProviderType(state.country?.code)

                sink.emitState(
                    state = state,
                )
            }
        }
    }

    /**
     * Linear search by code, where a null code or no match returns null.
     */
    private fun findCountry(code: String?, list: List<Country>): Country? {
        return list.find { it.code == code }
    }

    /**
     * Null, empty, IntelExpress or unmapped codes all yield no provider.
     */
    private fun findProviderType(code: String?): RemitProvider? {
        if (code == null) return null
        if (code.isEmpty()) return null
        // Accepts the same providers as the country-list filter in Init.
        return when (ServiceLocator.syroLioPaymentProviderRepository!!.providers[code]) {
            RemitProvider.IntelExpress -> null
            RemitProvider.Contact -> RemitProvider.Contact
            RemitProvider.GCCRemit -> RemitProvider.GCCRemit
            RemitProvider.PrivatBank -> RemitProvider.PrivatBank
            else -> null
        }

    }
}
