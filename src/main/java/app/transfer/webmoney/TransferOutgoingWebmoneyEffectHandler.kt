/*
 * Turns summary and validation effects into backend requests and reports each outcome to the event
 * sink. Each effect kind has its own job: a new effect cancels the pending one, waits 500 ms, then
 * wraps the callback request in suspendCancellableCoroutine and maps the result to an event.
 * Nothing is launched while scope is null. The sink gets Cancel before each request is built and
 * Back when a callback fires.
 */
package app.transfer.webmoney

import api.errors.ApiError
import api.errors.DefaultRequestState
import api.errors.RequestState
import app.account.list.ResponseDispatcher
import app.exchange.PaymentDetails
import app.payout.webmoney.WebmoneyFeeRequest
import app.payout.webmoney.WebmoneyValidateErrors
import app.payout.webmoney.WebmoneyValidateRequest
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.callback.Callback
import app.transfer.webmoney.TransferOutgoingEvent as WebmoneyEvent

class TransferOutgoingWebmoneyEffectHandler : StoreHandle {
  private var scope: CoroutineScope? = null
  /**
   * Summary and validate jobs are tracked apart, so a summary effect never cancels a pending
   * validation or the reverse.
   */
  private var summaryJob: Job? = null
  private var validateJob: Job? = null

  override fun initialize() {
    scope?.cancel()
    scope = null
  }

  override fun release() {
    scope?.cancel()
    scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
  }

  override fun sendEffect(effect: Effect, sink: EventSink) {
    when (effect) {
      is WebmoneyEffect.SummaryRequest -> {
        summaryJob?.cancel()
        summaryJob = scope?.launch {
          // A newer effect cancels this job while it waits, so only the last request is sent.
          delay(500)
          // Cancelling the job here does not stop the enqueued request: its callback still sends
          // Back, and resuming the cancelled continuation has no effect.
          when (val response = suspendCancellableCoroutine<Any?> { cont ->
            sink.onEvent(WebmoneyEvent.Cancel)
            WebmoneyFeeRequest().apply {
              // account, fallbackAccountID and amountTo must be non-null, and fallbackAccountID
              // must parse as a Long (e.g. "42" becomes 42); otherwise the coroutine throws after
              // Cancel was already sent.
              requestId = effect.account!!.id
              sequence = effect.fallbackAccountID!!.toLong()
              purse = effect.webMoneyWalletNumber
              urgent = false
              // toPlainString avoids exponent form, so an amount of 1E+3 is sent as "1000".
              amount = effect.amountTo!!.toPlainString()
            }.enqueue2(object : Callback<RequestState> {
              override fun accept(result: RequestState) {
                sink.onEvent(WebmoneyEvent.Back)
                // Any success state other than PaymentDetails resumes with null and is reported
                // like an error, with all summary fields null.
                if (result is PaymentDetails) {
                  // Each numeric field is later parsed with toBigDecimalOrNull, so a value such as
                  // "abc" reaches SummaryResponse as null instead of failing.
                  cont.resume(result)
                } else {
                  cont.resume(null)
                }
              }
            }, object : Callback<ApiError> {
              override fun accept(result: ApiError) {
                sink.onEvent(WebmoneyEvent.Back)
                cont.resume(result)
              }
            })
          }) {
            is PaymentDetails ->
              sink.onEvent(
                WebmoneyEvent.SummaryResponse(
                  response.feeAmount?.toBigDecimalOrNull(),
                  response.feeCurrency,
                  response.totalAmount?.toBigDecimalOrNull(),
                  response.totalCurrency,
                  response.rate?.toBigDecimalOrNull()
                )
              )
            is ApiError, null ->
              sink.onEvent(
                WebmoneyEvent.SummaryResponse(
                  null,
                  null,
                  null,
                  null,
                  null
                )
              )
            else -> throw IllegalStateException()
          }
        }
      }
      is WebmoneyEffect.ValidateRequest -> {
        validateJob?.cancel()
        validateJob = scope?.launch {
          // Same debounce as the summary path: effects at 0 ms and 300 ms send only the second
          // request, at about 800 ms.
          delay(500)
          when (val response = suspendCancellableCoroutine<Any?> { cont ->
            sink.onEvent(WebmoneyEvent.Cancel)
            val request = WebmoneyValidateRequest().apply {
              // Amount and protectionDays are sent as strings, e.g. 3 days becomes "3".
              accountId = effect.accountID
              wmzNumber = effect.webmoneyWalletNumber
              details = effect.purposeOfPayment
              protectionCode = effect.protectionCode
              protectionDays = effect.protectionDays.toString()
              amount = effect.amountTo
              urgent = "0"
            }
            val onResult = object : Callback<RequestState> {
              override fun accept(result: RequestState) {
                sink.onEvent(WebmoneyEvent.Back)
                cont.resume(result)
              }
            }
            val onError = object : Callback<ApiError> {
              override fun accept(result: ApiError) {
                sink.onEvent(WebmoneyEvent.Back)
                cont.resume(result)
              }
            }
            // Every RequestState is passed on here, so the when below decides; states other than
            // DefaultRequestState and WebmoneyValidateErrors emit no event.
            request.enqueue(onResult, onError)
          }) {
            is DefaultRequestState -> {
              sink.onEvent(WebmoneyEvent.Reset)
            }
            is WebmoneyValidateErrors -> {
              sink.onEvent(
                WebmoneyEvent.ValidateErrorResponse(
                  response.accountIdErrors,
                  response.amountErrors,
                  response.detailsErrors,
                  response.protectionCodeErrors,
                  response.wmzNumberErrors
                )
              )
            }
            is ApiError -> {
              // An ApiError yields the same event type as field errors but with every list empty,
              // so no field gets a message.
              sink.onEvent(
                WebmoneyEvent.ValidateErrorResponse(
                  account = emptyList(),
                  amountTo = emptyList(),
                  purposeOfPayment = emptyList(),
                  protectionCode = emptyList(),
                  webmoneyWalletNumber = emptyList()
                )
              )
            }
          }
        }
      }
    }
  }
}
