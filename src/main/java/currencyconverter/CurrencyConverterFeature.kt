/*
 * Wires the converter's state, effect handler and reducer into one store presenter.
 */
package currencyconverter

import app.store.StorePresenter

internal class CurrencyConverterFeature : StorePresenter(CurrencyConverterState(), CurrencyConverterEffectHandler(), CurrencyConverterReducer())
