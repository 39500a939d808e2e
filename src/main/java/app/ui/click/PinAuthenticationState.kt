/*
 * clone copies both values into a separate instance, so in-place edits to one do not show up in
 * the other.
 */
package app.ui.click

import app.store.CopyableState

data class PinAuthenticationState(
    var authentication: Boolean? = null,
    var pin: String = "",
) : CopyableState {
    override fun clone(): CopyableState = PinAuthenticationState(authentication, pin)
}
