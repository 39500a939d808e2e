package app.country2

import app.store.StorePresenter

/**
 * Wires the country picker: empty initial state, with every event handled by CountryReducer.
 */
class CountryStore : StorePresenter<CountryEvent, CountryEffect, CountryPickerState>(
    /* initialState = */ CountryPickerState(),
    /* effectHandler = */ EffectHandler(),
    /* reducer = */ CountryReducer(),
)
