/*
 * Holds the widget's card number, editable flag and error; clone returns a data-class copy.
 */
package app.cardinput

import app.store.CopyableState

data class CardNumberInputWidgetState(
    var cardNumber: String = "",
    var cardNumberIsEditable: Boolean = true,
    var error: String? = null
) : CopyableState {
    override fun clone(): CopyableState {
        return copy()
    }
}
