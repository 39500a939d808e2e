/*
 * Builds the PIN pad store from fresh state, the effect handler and the reducer.
 */
package app.ui.click

import app.store.StorePresenter

class PinAuthenticationFeature : StorePresenter(
    PinAuthenticationState(),
    PinAuthenticationEffectHandler(),
    PinAuthenticationEventHandler()
)
