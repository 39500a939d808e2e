/*
 * Wires the picker state, the effect handler and the reducer into a store.
 */
package app.country2

import app.store.StorePresenter

class CountryStore : StorePresenter(
    /* initialState = */ TransferOutgoingEvtaTroCountryPickerState(),
    /* effectHandler = */ EffectHandler(),
    /* reducer = */ CountryReducer(),
)
