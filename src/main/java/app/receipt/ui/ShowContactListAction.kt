/*
 * A no-argument callable that opens a contact picker fragment over the host, passes the selector's
 * items as its argument list, and reports the selector key with the chosen item's value.
 */
package app.receipt.ui

import android.os.Bundle
import app.remittance.EvtaTroContactFieldSelector
import evtatro.EvtaTroContactPickerFragment

internal class ShowContactListAction(
    private val transferData: EvtaTroContactFieldSelector,
    private val host: OutgoingEvtaTroContactFragment,
    private val onSelected: (String, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        EvtaTroContactPickerFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(
                    "ARGUMENT_LIST",
                    ArrayList(this@ShowContactListAction.transferData.items)
                )
            }
            // The selector's key is read when an item is picked, not when the picker opens.
            onItemSelected = {
                onSelected(this@ShowContactListAction.transferData.key, it.value)
            }
            showInFragment(this@ShowContactListAction.host)
        }
    }
}
