package app.receipt.ui

import app.callback.Callback
import app.remittance.contact.EvtaTroFeeRequest
import app.remittance.contact.EvtaTroValidateRequest
import app.remittance.contact.EvtaTroContactForm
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
    private var scope: CoroutineScope? = null
    private var submitJob: Job? = null
    private var retryJob: Job? = null
    private var confirmJob: Job? = null

    /**
     * Jobs launch only between initialize and release. Otherwise scope is null, the launch is
     * skipped and the job field becomes null.
     */
    override fun initialize() {
        // Effects run on Dispatchers.Default, so sink.onEvent is called off the main thread.
        scope = createScope(Dispatchers.Default)
    }

    override fun release() {
        scope?.cancelScope()
        scope = null
    }

    override fun sendEffect(effect: Effect, sink: EventSink) {
        // Any effect that is not a TransferRequest throws ClassCastException here.
        effect as TransferRequest
        when (effect) {
            is TransferRequest.BankRemittance -> {
                // A newer bank effect cancels the previous one. Within the 750 ms delay this drops
                // the older request before progress is shown or anything is sent.
                submitJob?.cancel()
                submitJob = scope?.launch {
                    delay(750)
                    sink.onEvent(ContactRemittanceEvent.ShowProgress)
                    try {
                        // Success and failure both resume with the callback value, so failures
                        // come back as a plain response rather than an exception.
                        val response = suspendCancellableCoroutine<Any> { cont ->
                            EvtaTroFeeRequest(
                                reference = effect.reference,
                                countryKey = effect.country?.key,
                                contactId = effect.recipientName,
                                documentType = effect.country?.fields ?: emptyList(),
                                documentNumber = effect.bankName,
                                expirationDate = effect.amount?.toPlainString(),
                                issuingCountry = effect.fee?.toPlainString(),
                                note = effect.note
                            ).submit(onSuccess = Callback { cont.resume(it) }, onFailure = Callback { cont.resume(it) })
                        }

                        // Only the success type produces a result event. Every other response only
                        // hides progress, in finally.
                        when (response) {
                            is EvtaTroFeeRequest.ResponseSuccess -> {
                                // Progress is hidden before the result event arrives. Finally
                                // sends HideProgress again, so the success path emits it twice.
                                sink.onEvent(ContactRemittanceEvent.HideProgress)
                                sink.onEvent(
                                    ContactRemittanceEvent.RemittanceSubmitted(
                                        sender = response.amountFrom,
                                        recipient = response.amountTo,
                                        intermediary = response.fee,
                                        beneficiary = response.total,
                                        amount = response.rate,
                                        reference = response.requestID,
                                        purpose = response.rateNoticeTitle,
                                        status = response.rateNoticeDescription
                                    )
                                )
                            }

                            else -> {}
                        }
                    } finally {
                        // This runs after success, failure or cancellation once ShowProgress was
                        // sent. Cancelling during the delay never reaches try, so no progress was
                        // shown.
                        sink.onEvent(ContactRemittanceEvent.HideProgress)
                    }
                }
            }

            is TransferRequest.ContactRemittance -> {
                // Same cancel-and-restart pattern as above, with a shorter 250 ms delay.
                retryJob?.cancel()
                retryJob = scope?.launch {
                    delay(250)
                    sink.onEvent(ContactRemittanceEvent.ShowProgress)
                    try {
                        // Expiration date and issuing country are always null for this request. A
                        // null country gives a null key and an empty document type list.
                        val response = suspendCancellableCoroutine<Any> { cont ->
                            EvtaTroContactForm(
                                reference = effect.reference,
                                countryKey = effect.country?.key,
                                contactId = effect.recipientName,
                                documentType = effect.country?.fields ?: emptyList(),
                                documentNumber = effect.contactId,
                                expirationDate = null,
                                issuingCountry = null,
                                note = effect.note
                            ).setTypedCallbacks(onSuccess = Callback { cont.resume(it) }, onFailure = Callback { cont.resume(it) })
                        }

                        when (response) {
                            is EvtaTroContactForm.ResponseSuccess -> {
                                sink.onEvent(ContactRemittanceEvent.HideProgress)
                                sink.onEvent(
                                    ContactRemittanceEvent.FormValidated(
                                        form = response.form,
                                        message = response.requestId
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
                // A newer cash effect cancels the previous one if it is still pending.
                confirmJob?.cancel()
                confirmJob = scope?.launch {
                    delay(750)
                    sink.onEvent(ContactRemittanceEvent.ShowProgress)
                    try {
                        val response = suspendCancellableCoroutine<Any> { cont ->
                            EvtaTroValidateRequest(
                                reference = effect.reference,
                                countryKey = effect.country?.key,
                                contactId = effect.recipientName,
                                documentType = effect.country?.fields ?: emptyList(),
                                documentNumber = effect.bankName,
                                expirationDate = effect.amount?.toPlainString(),
                                issuingCountry = effect.fee?.toPlainString(),
                                note = effect.note
                            ).submit(onSuccess = Callback { cont.resume(it) }, onFailure = Callback { cont.resume(it) })
                        }

                        // Only a validation response emits an event, carrying its errors. Any
                        // other response, including success, emits nothing here.
                        when (response) {
                            is EvtaTroValidateRequest.ResponseValidation -> {
                                sink.onEvent(ContactRemittanceEvent.HideProgress)
                                sink.onEvent(
                                    ContactRemittanceEvent.ValidationFailed(
                                        errors = response.errors,
                                        message = response.requestId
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
