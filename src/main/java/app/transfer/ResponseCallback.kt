/*
 * Receives the result of an asynchronous request and turns it into events on the store's sink. The
 * kind number picks the branch: 0 is the fee response for a CardTransferEffect.RequestFee, and any
 * other value is read as a created remittance for an EvtaTroEffect.RequestInitTransfer. In each
 * branch both the response and the stored effect are cast to the types that branch expects, so a
 * mismatched pairing throws rather than sending events.
 */
package app.transfer

import api.errors.RequestState
import app.evtatro.EvtaTroEffect
import app.evtatro.EvtaTroEvent
import app.exchange.PaymentDetails
import app.remittance.api.SyroLioCreateRequest
import app.store.Effect
import app.store.EventSink
import app.callback.Callback

internal class ResponseCallback(
    val callbackTarget: EventSink,
    val effect: Effect,
    val kind: Int
) : Callback<Any?> {

    /**
     * Only kind 0 is handled explicitly, and every other value falls into the remittance branch.
     */
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                // The loading state is ended before the type check, so LoadingFinished is still
                // sent when the response turns out not to be PaymentDetails.
                val response = o as RequestState?
                callbackTarget.onEvent(FormEvent.LoadingFinished)
                if (response !is PaymentDetails) {
                    throw IllegalStateException()
                }
                // The modification times come from the effect that started the request, not from
                // the response, and are placed between the amount and currency fields in the
                // event.
                val effect = effect as CardTransferEffect.RequestFee
                callbackTarget.onEvent(FormEvent.ResponseFeeSuccess(
                    response.fromAmount,
                    response.fromCurrency,
                    effect.amountToDebitModificationTime,
                    response.toAmount,
                    response.toCurrency,
                    effect.amountToSendModificationTime,
                    response.feeAmount,
                    response.feeCurrency,
                    response.rate,
                    response.totalAmount,
                    response.totalCurrency
                ))
            }
            else -> {
                // Both casts throw ClassCastException if this callback was built with a nonzero
                // kind for a different response or effect.
                val response = o as SyroLioCreateRequest.ResponseSuccess
                val effect = effect as EvtaTroEffect.RequestInitTransfer
                callbackTarget.onEvent(EvtaTroEvent.CurrencyToListChanged(
                    effect.currencyTo,
                    response.result.currencyToList
                ))
                // Dismiss is sent only after the currency list update, so receivers see the new
                // list before the dismissal.
                callbackTarget.onEvent(EvtaTroEvent.Dismiss)
            }
        }
    }
}
