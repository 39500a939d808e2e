/*
 * Turns transfer-request effects from a store into network calls and sends the outcome back to the
 * given sink as ContactRemittanceEvent values. initialize must run before sendEffect, because
 * every request is launched in the scope it creates. release cancels that scope and any request
 * still in flight. Each of the three request kinds has its own job slot, so a new effect of one
 * kind cancels only the earlier pending request of that kind. A ShowProgress and HideProgress pair
 * brackets each call.
 */
package app.receipt.ui

import app.callback.Callback
import app.remittance.contact.EvtaTroFeeRequest
import app.remittance.contact.EvtaTroValidateRequest
import app.remittance.contact.CashRemittanceContactFormRequest as EvtaTroContactForm
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import app.util.cancelScope
import app.util.createScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ContactRemittanceEffectHandler : StoreHandle {
    /**
     * Null before initialize and after release. While it is null, scope?.launch does nothing and
     * sets the matching job field to null, so the effect is silently dropped.
     */
    private var scope: CoroutineScope? = null
    /**
     * There is one job per request kind: submitJob for BankRemittance, retryJob for
     * ContactRemittance and confirmJob for EvtaTro. Each holds only the latest launch of its kind.
     */
    private var submitJob: Job? = null
    private var retryJob: Job? = null
    private var confirmJob: Job? = null

    override fun initialize() {
        scope = Dispatchers.Default.createScope()
    }

    override fun release() {
        // Cancelling the scope cancels all three jobs. A job cancelled after ShowProgress still
        // runs its finally block, so HideProgress is sent even when release interrupts a call.
        scope?.cancelScope()
        scope = null
    }

    override fun sendEffect(effect: Effect, sink: EventSink) {
        // Any effect that is not a TransferRequest throws ClassCastException here. TransferRequest
        // subtypes other than the three handled below fall through to the empty else branch.
        effect as TransferRequest
        when (effect) {
            is TransferRequest.BankRemittance -> {
                // Cancelling the previous job and waiting 750 ms before showing progress debounces
                // repeated effects. For example, with two effects 300 ms apart, only the second
                // reaches the network. The first is cancelled inside delay, before try, so it
                // sends neither ShowProgress nor HideProgress.
                submitJob?.cancel()
                submitJob = scope?.launch {
                    delay(750)
                    sink.onEvent(ContactRemittanceEvent.ShowProgress)
                    try {
                        // Both callbacks resume with their value, so response is either the
                        // success type or whatever the error callback delivers. If the job is
                        // cancelled while waiting, the coroutine ends with CancellationException
                        // and any later resume is ignored.
                        val response = suspendCancellableCoroutine<Any> { cont ->
                            EvtaTroFeeRequest(
                                countryCode = effect.reference,
                                targetKey = effect.country?.key,
                                accountId = effect.recipientName,
                                extraParams = effect.country?.fields ?: emptyList(),
                                comment = effect.bankName,
                                amount = effect.amount?.toPlainString(),
                                sentAmount = effect.fee?.toPlainString(),
                                requestId = effect.note
                            ).submit(onResponse = Callback { cont.resume(it) }, onError = Callback { cont.resume(it) })
                        }

                        // Only ResponseSuccess yields RemittanceSubmitted. Any other response,
                        // including error values, produces no event apart from the HideProgress
                        // sent by finally.
                        when (response) {
                            is EvtaTroFeeRequest.ResponseSuccess -> {
                                // HideProgress is sent here and again by finally, so on success
                                // the sink receives it twice and must tolerate the repeat.
                                sink.onEvent(ContactRemittanceEvent.HideProgress)
                                sink.onEvent(
                                    ContactRemittanceEvent.RemittanceSubmitted(
                                        sender = response.amountFrom,
                                        recipient = response.amountTo,
                                        intermediary = response.fee,
                                        beneficiary = response.total,
                                        amount = response.rate,
                                        reference = response.rateNoticeTitle,
                                        purpose = response.rateNoticeDescription,
                                        status = response.requestID
                                    )
                                )
                            }

                            else -> {}
                        }
                    } finally {
                        // Runs on success, on unmatched responses, on exceptions and on
                        // cancellation after ShowProgress, which keeps every ShowProgress followed
                        // by a HideProgress.
                        sink.onEvent(ContactRemittanceEvent.HideProgress)
                    }
                }
            }

            is TransferRequest.ContactRemittance -> {
                // Same cancel-and-relaunch pattern with a shorter 250 ms debounce, so contact-form
                // requests react to edits sooner than the other two kinds.
                retryJob?.cancel()
                retryJob = scope?.launch {
                    delay(250)
                    sink.onEvent(ContactRemittanceEvent.ShowProgress)
                    try {
                        // For this request, amount and sendCurrency are sent as null, and the
                        // contact id is passed as comment instead of the bank name.
                        val response = suspendCancellableCoroutine<Any> { cont ->
                            EvtaTroContactForm(
                                countryCode = effect.reference,
                                key = effect.country?.key,
                                accountId = effect.recipientName,
                                extraFields = effect.country?.fields ?: emptyList(),
                                comment = effect.contactId,
                                amount = null,
                                sendCurrency = null,
                                requestID = effect.note
                            ).setTypedCallbacks(onResponseConsumer = Callback { cont.resume(it) }, onErrorConsumer = Callback { cont.resume(it) })
                        }

                        // The success response carries the form to show, and its requestID is
                        // passed on as the event's message.
                        when (response) {
                            is EvtaTroContactForm.ResponseSuccess -> {
                                sink.onEvent(ContactRemittanceEvent.HideProgress)
                                sink.onEvent(
                                    ContactRemittanceEvent.FormValidated(
                                        form = response.form,
                                        message = response.requestID
                                    )
                                )
                            }

                            else -> {}
                        }
                    } finally {
                        sink.onEvent(ContactRemittanceEvent.HideProgress)
                    }
                }
            }

            is TransferRequest.EvtaTro -> {
                // Uses the same 750 ms debounce as BankRemittance. confirmJob is independent of
                // the other jobs, so a pending fee or form request keeps running.
                confirmJob?.cancel()
                confirmJob = scope?.launch {
                    delay(750)
                    sink.onEvent(ContactRemittanceEvent.ShowProgress)
                    try {
                        val response = suspendCancellableCoroutine<Any> { cont ->
                            EvtaTroValidateRequest(
                                countryCode = effect.reference,
                                contactKey = effect.country?.key,
                                accountId = effect.recipientName,
                                extraFields = effect.country?.fields ?: emptyList(),
                                comment = effect.bankName,
                                amount = effect.amount?.toPlainString(),
                                sentAmount = effect.fee?.toPlainString(),
                                requestId = effect.note
                            ).enqueue2(onResponseConsumer = Callback { cont.resume(it) }, onErrorConsumer = Callback { cont.resume(it) })
                        }

                        // The handled case here is a validation response, which becomes
                        // ValidationFailed with its per-field errors. Any other value delivered
                        // through enqueue2 produces only HideProgress.
                        when (response) {
                            is EvtaTroValidateRequest.ResponseValidation -> {
                                sink.onEvent(ContactRemittanceEvent.HideProgress)
                                sink.onEvent(
                                    ContactRemittanceEvent.ValidationFailed(
                                        errors = response.errors,
                                        message = response.requestID
                                    )
                                )
                            }

                            else -> {}
                        }
                    } finally {
                        sink.onEvent(ContactRemittanceEvent.HideProgress)
                    }
                }
            }

            else -> {}
        }
    }
}
