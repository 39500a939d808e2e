/*
 * Runs card transfer effects as debounced background requests. sendEffect routes each effect to a
 * handler that cancels the pending job of the same type, launches a new one that waits 750 ms,
 * sends LoadingStarted, and then enqueues the matching request with a pair of callbacks that
 * report to the sink. Each effect type keeps its own job field, so a new effect cancels only
 * earlier work of its own type. release cancels the shared scope, and after that no launched job
 * runs its body.
 */
package app.transfer

import app.externalcard.SentCurrenciesRequest
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import currencyconverter.ResultDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TransferOutgoingCardEffectHandler : StoreHandle {

    /**
     * Once release cancels this scope, later launch calls start jobs that are already cancelled,
     * so no requests are sent.
     */
    private val scope = CoroutineScope(Dispatchers.IO)    // local job scope
    /**
     * Each effect type has its own job field, so, for example, a new fee request never cancels a
     * pending notice request.
     */
    private var limitsJob: Job? = null
    private var currenciesJob: Job? = null
    private var feeJob: Job? = null
    private var noticeJob: Job? = null

    override fun initialize() {
    }

    override fun release() {
        scope.cancel()
    }

    override fun sendEffect(effect: Effect, sink: EventSink) {
        // A non-CardTransferEffect throws ClassCastException here, and any subtype without a
        // branch is ignored silently.
        when (val cardEffect = effect as CardTransferEffect) {
            is CardTransferEffect.RequestLimits -> handleRequestLimits(cardEffect, sink)
            is CardTransferEffect.RequestCurrencies -> handleRequestCurrencies(cardEffect, sink)
            is CardTransferEffect.RequestFee -> handleRequestFee(cardEffect, sink)
            is CardTransferEffect.RequestNotice -> handleRequestNotice(cardEffect, sink)
        }
    }

    private fun handleRequestLimits(effect: CardTransferEffect.RequestLimits, sink: EventSink) {
        // Debounce: if a second RequestLimits arrives within 750 ms, the first job is cancelled
        // during its delay and only the second one sends a request.
        limitsJob?.cancel(null)
        limitsJob = scope.launch(Dispatchers.IO) {
            delay(750L)
            sink.onEvent(FormEvent.LoadingStarted)
            app.externalcard.CardCountriesRequest().enqueue(
                ResultDispatcher(sink, 4),
                ResultDispatcher(sink, 5)
            )
        }
    }

    private fun handleRequestCurrencies(effect: CardTransferEffect.RequestCurrencies, sink: EventSink) {
        currenciesJob?.cancel(null)
        currenciesJob = scope.launch(Dispatchers.IO) {
            delay(750L)
            sink.onEvent(FormEvent.LoadingStarted)
            val e = effect as CardTransferEffect.RequestCurrencies
            SentCurrenciesRequest(e.requestId, e.countryCode, e.cardNumber, e.cardDataGuid)
                .enqueue(ResultDispatcher(sink, 6), ResultDispatcher(sink, 7))
        }
    }

    private fun handleRequestFee(effect: CardTransferEffect.RequestFee, sink: EventSink) {
        feeJob?.cancel(null)
        feeJob = scope.launch(Dispatchers.IO) {
            delay(750L)
            sink.onEvent(FormEvent.LoadingStarted)
            val e = effect as CardTransferEffect.RequestFee
            // Only the most recently edited amount is sent; a missing time counts as -1.
            val debitTime = e.amountToDebitModificationTime ?: -1L
            val sendTime = e.amountToSendModificationTime ?: -1L
            // Worked cases: debit time 5 and send time 3 send only the debit amount; equal times
            // send only the debit amount; with both times null both become -1, so the debit
            // amount, possibly null, is sent and the send amount is dropped.
            val filteredDebit = if (debitTime >= sendTime) e.amountToDebit else null
            val filteredSend = if (sendTime > debitTime) e.amountToSend else null
            // ResponseCallback with kind 0 takes the fee branch, which needs this very effect in
            // order to read the modification times back.
            app.externalcard.FeeRequest(e.accountId, e.countryCode, e.currencyToSend, filteredDebit, filteredSend)
                .enqueue(ResponseCallback(sink, effect, 0), ResultDispatcher(sink, 8))
        }
    }

    private fun handleRequestNotice(effect: CardTransferEffect.RequestNotice, sink: EventSink) {
        noticeJob?.cancel(null)
        // Same pattern as the other handlers: a cancel, a 750 ms delay, LoadingStarted, and then
        // the notice request with both nullable fields passed through unchanged.
        noticeJob = scope.launch(Dispatchers.IO) {
            delay(750L)
            sink.onEvent(FormEvent.LoadingStarted)
            val e = effect as CardTransferEffect.RequestNotice
            app.externalcard.NoticeRequest(e.cardCountryCode, e.currencyToSend)
                .enqueue(ResultDispatcher(sink, 9), ResultDispatcher(sink, 10))
        }
    }
}
