/*
 * Runs receipt effects in an IO coroutine scope and reports outcomes to the store as events.
 * Effects are dropped before initialize and after release, because the scope is then null. Card
 * pending history is read from local repositories and built into a TimedRecordR. Account history
 * goes to a request whose callbacks wrap the sink.
 */
package app.receipt

import accounts.AccountHistoryDetailsRequest
import api.errors.ApiError
import app.currency.CurrencyAmountHttp
import app.currency.toCurrencyAmount
import app.services.ServiceLocator
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import currencyconverter.ResultDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId
import records.TimedRecordR

class TransferReceiptEffectHandler : StoreHandle {

    /**
     * Holds the whole scope; SupervisorJob keeps one failed launch from cancelling the others.
     */
    private var job: CoroutineScope? = null

    override fun release() {
        // Cancels every coroutine launched in this scope.
        job?.cancel()
        job = null
    }

    override fun initialize() {
        job = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    override fun sendEffect(effect: Effect, sink: EventSink)  {
        // An effect that is not a TransferReceiptEffect fails this cast with ClassCastException.
        when (val receiptEffect = effect as TransferReceiptEffect) {
            is TransferReceiptEffect.LoadAccountHistory -> job?.launch {
                AccountHistoryDetailsRequest().apply {
                    accountHistoryId = receiptEffect.accountHistoryID
                }.setCallbacks(
                    ResultDispatcher(sink, 2),
                    ResultDispatcher(sink, 3)
                )
            }
            is TransferReceiptEffect.LoadCardPendingHistory -> job?.launch {
                val repository = ServiceLocator.cardPendingHistoryRepository!!
                val history = repository.read {
                    // The ID must parse as a Long, e.g. "42" becomes 42L; a non-numeric ID throws
                    // here, outside the try block.
                    findPendingHistory(receiptEffect.cardPendingHistoryID.toLong())
                }
                // A missing record ends the coroutine with ReceiptFailed carrying a default
                // ApiError.
                if (history == null) {
                    sink.onEvent(TransferReceiptEvent.ReceiptFailed(ApiError()))
                    return@launch
                }
                // A null updateAt, amount, currency or account makes a !! throw, which is recorded
                // to Crashlytics and reported as ReceiptFailed.
                try {
                    // updateAt is read as epoch milliseconds in the device's time zone; 86400000 is
                    // 1970-01-02T00:00 at UTC.
                    val date = Instant.ofEpochMilli(history.updateAt!!).atZone(ZoneId.systemDefault()).toLocalDateTime()
                    val amount = CurrencyAmountHttp(history.amount!!, history.currency!!).toCurrencyAmount()
                    val origin = history.title
                    val body = history.description

                    val accountRepository = ServiceLocator.accountRepository!!

                    // An unknown account ID gives a null source, not a failure.
                    val source = accountRepository.read { findAccountById(history.account!!)?.name }

                    val destination = CurrencyAmountHttp(history.amount!!, history.currency!!).toCurrencyAmount()

                    // The title becomes the origin, the description the destination and the
                    // account name the source; the same converted amount fills both amount and
                    // target.
                    val receipt =  TimedRecordR(
                        timestamp = date,
                        amount = amount,
                        origin = origin,
                        destination = body,
                        source = source,
                        target = destination,
                    )
                    sink.onEvent(TransferReceiptEvent.ReceiptLoaded(receipt))
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    sink.onEvent(TransferReceiptEvent.ReceiptFailed(ApiError()))
                }
            }
        }
    }
}
