package app.evtatro

import app.store.Effect

/**
 * Effects run by EvtaTroEffectHandler; RequestFee and RequestInitTransfer each wait 750 ms
 * first.
 */
sealed class EvtaTroEffect : Effect {
    data class RequestFee(
        val accountID: String,
        val amountFrom: String,
        val amountToCurrency: String
    ) : EvtaTroEffect()

    object Dismiss : EvtaTroEffect()

    data class RequestInitTransfer(
        val currencyTo: String?
    ) : EvtaTroEffect()
}
