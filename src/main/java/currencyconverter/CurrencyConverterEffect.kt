/*
 * Declares Load, the only side effect the converter store can ask for.
 */
package currencyconverter

import app.store.Effect

internal sealed class CurrencyConverterEffect : Effect {
    internal object Load : CurrencyConverterEffect()
}
