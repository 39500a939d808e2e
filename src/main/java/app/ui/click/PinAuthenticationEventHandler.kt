/*
 * Turns PIN pad events into state changes, editing the given state in place and then emitting it.
 * init clears the expected PIN and dispose loads it from the authorization data repository. Digit
 * and Backspace throw through !! if the expected PIN is still unset.
 */
package app.ui.click

import app.services.ServiceLocator
import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink

class PinAuthenticationEventHandler : Reducer {
    private var expectedPin: String? = null

    override fun init() {
        expectedPin = null
    }

    override fun dispose() {
        val authorizationData = ServiceLocator.authorizationDataRepository!!.readBlocking {
            findAuthorizationData()
        }

        // A missing record or a null subtitle throws IllegalStateException.
        expectedPin = authorizationData?.subtitle ?: throw IllegalStateException()
    }

    override fun reduce(
        event: Event,
        state: CopyableState,
        sink: ResultSink
    ) {
        state as PinAuthenticationState
        when (event) {
            is PinAuthenticationEvent.Digit -> {
                val expectedPin = expectedPin!!

                // A full-length entry is cleared first, so with 1234 expected, entry 1235 followed
                // by 7 becomes 7.
                if (state.pin.length >= expectedPin.length) {
                    state.pin = ""
                }

                state.pin += event.digit

                // True on an exact match, null while the entry is still short, and false at full
                // length or longer without a match.
                state.authentication = when {
                    state.pin == expectedPin -> true
                    state.pin.length < expectedPin.length -> null
                    else -> false
                }

                sink.emitState(state)
            }
            is PinAuthenticationEvent.Backspace -> {
                val expectedPin = expectedPin!!

                // Deleting from a full-length entry clears it completely; otherwise one character
                // is dropped, and coerceAtLeast keeps an empty pin empty.
                if (state.pin.length >= expectedPin.length) {
                    state.pin = ""
                }
                state.pin = state.pin.substring(0, (state.pin.length - 1).coerceAtLeast(0))
                state.authentication = null

                sink.emitState(state)
            }
            is PinAuthenticationEvent.Dismiss -> {
                sink.emitEvent(event, true)
            }
            is PinAuthenticationEvent.ToggleMask -> {
                // The pad shows the PIN only as dots, so the entered digits and authentication
                // are kept as they are.
                sink.emitState(state)
            }
        }
    }
}
