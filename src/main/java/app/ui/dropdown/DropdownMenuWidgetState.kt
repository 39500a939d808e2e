/*
 * Immutable dropdown state. `clone` returns a shallow data-class copy, so `valueList` is shared
 * with the original.
 */
package app.ui.dropdown

import app.store.CopyableState

data class DropdownMenuWidgetState(
    val enabled: Boolean = true,
    val error: String? = null,
    val value: Any? = null,
    val valueList: List<Any> = emptyList()
) : CopyableState {

    override fun clone(): CopyableState = copy()
}
