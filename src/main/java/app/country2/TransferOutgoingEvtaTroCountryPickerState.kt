/*
 * Holds the picker's mutable state: the selected country, the list and whether it can be edited,
 * the chosen provider, and one argument template per provider for building its content fragment.
 */
package app.country2

import app.evtatro.PrivatBankTransferArgs
import app.country.Country
import app.receipt.ui.TransferOutgoingEvtaTroViaContactFragmentArgumentTemplate as TransferArgs
import app.remittance.ui.RemittanceFragmentArgs
import app.store.CopyableState
import app.transfer.provider.RemitProvider

data class TransferOutgoingEvtaTroCountryPickerState(
	var country: Country? = null,
	var countryEditable: Boolean = true,
	var countryList: List<Country> = emptyList(),
	var paymentProvider: RemitProvider? = null,
	var templateContact: TransferArgs? = null,
	var templateGccRemit: RemittanceFragmentArgs? = null,
	var templatePrivatBank: PrivatBankTransferArgs? = null,
) : CopyableState {
	/**
	 * copy() is shallow, so the clone shares the list and the template objects with the original.
	 */
	override fun clone(): CopyableState {
		return copy()
	}
}
