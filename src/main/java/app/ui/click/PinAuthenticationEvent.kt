/*
 * User actions on the PIN pad: entering a digit, deleting one, dismissing, toggling the mask.
 */
package app.ui.click

import app.store.Event

sealed class PinAuthenticationEvent : Event {
    data class Digit(val digit: String) : PinAuthenticationEvent()
    object Backspace : PinAuthenticationEvent()
    object Dismiss : PinAuthenticationEvent()
    object ToggleMask : PinAuthenticationEvent()
}
