/*
 * Inputs to the country reducer. Init carries optional transfer templates that seed the picker and
 * decide whether the country can be edited. CountryChanged carries a newly chosen country.
 */
package app.country2

import app.evtatro.PrivatBankTransferArgs
import app.country.Country
import app.receipt.ui.TransferOutgoingEvtaTroViaContactFragmentArgumentTemplate as TransferArgs
import app.remittance.ui.RemittanceFragmentArgs
import app.store.Event

sealed class CountryEvent : Event {
    data class Init(
        val templateContact: TransferArgs? = null,
        val templateGccRemit: RemittanceFragmentArgs? = null,
        val templatePrivatBank: PrivatBankTransferArgs? = null,
    ) : CountryEvent()

    data class CountryChanged(val country: Country) : CountryEvent()
}
