/*
 * Holds the amount field's text, decimal count, update and edit flags, error and currency suffix;
 * clone returns the data-class copy.
 */
package app.amount

import app.store.CopyableState

data class AmountInputWidgetState(
    var amount: String = "",
    var amountDecimals: Int = 0,
    var amountUpdatable: Boolean = true,
    var editable: Boolean = true,
    var error: String? = null,
    var currency: String? = null
) : CopyableState {
    override fun clone(): CopyableState {
        return copy()
    }
}
