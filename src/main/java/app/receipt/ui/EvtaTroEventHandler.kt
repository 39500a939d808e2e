/*
 * Reduces contact-remittance events into a mutable transfer state. Each branch edits the cast
 * state in place, emits it through the result sink, and may emit follow-up events or request
 * effects. Three counters (formRequestID, feeRequestID, validationRequestID) are written as
 * strings into outgoing requests and compared against the matching reply event, so replies to
 * superseded requests are dropped. The amountFrom and amountTo pair is kept one-sided: editing
 * either side clears the other and marks it updatable, so a later reply can fill it. Currency
 * decimal counts come from blocking repository reads.
 */
package app.receipt.ui

import app.remittance.RemittanceField
import app.services.ServiceLocator
import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink
import app.util.freezeRealmObject
import app.util.isManaged
import app.money.CurrencyUnit
import app.utils.currency.SpacedNumberFormatter
import java.math.BigDecimal

internal class EvtaTroEventHandler : Reducer {
    /**
     * This is the handler's only field, and parseDecimal and formatAmount both use it.
     */
    private val sideEffects = SpacedNumberFormatter()

    override fun reduce(
        event: Event,
        value: CopyableState,
        result: ResultSink
    ) {
        // Both casts throw ClassCastException if another state or event type reaches this reducer.
        // The branches mutate this object and emit the same instance as value.
        val state = value as TransferOutgoingEvtaTroViaContactState
        when (val event = event as ContactRemittanceEvent) {
            is ContactRemittanceEvent.ContactSelected -> {
                // Reselecting an account with the same id does nothing, so no requests are sent
                // again.
                if (state.account?.id == event.contact.id) {
                    return
                }

                state.account = event.contact
                state.amountFromCurrency = event.contact.currency
                // Decimals follow the new contact's currency, and the existing 'from' text is
                // reformatted to that precision, with itself passed as the fallback.
                state.amountFromDecimals = event.contact
                    .currency
                    .getCurrencyDecimals()
                state.amountFromAsString = state
                    .amountFromAsString
                    .formatAmount(
                        state.amountFromDecimals,
                        state.amountFromAsString
                    )
                state.amountFromBigDecimal = state
                    .amountFromAsString
                    .parseDecimal(state.amountFromDecimals)
                // The typed side is locked (not updatable) while the opposite side is cleared and
                // opened, so the next reply fills amountTo.
                state.amountFromUpdatable = false
                state.amountToAsString = ""
                state.amountToBigDecimal = null
                state.amountToUpdatable = true
                state.buttonEnabled = state.isReadyToSubmit()
                state.accountError = listOf()
                state.validation = false
                // State goes out before the follow-ups. DismissDialog requests the form for the
                // new account, and ShowDialog sends the request whose reply fills fee, total and
                // rate, under a fresh feeRequestID.
                result.emitState(value)
                result.emitEvent(
                    ContactRemittanceEvent.DismissDialog
                )
                result.emitEvent(
                    ContactRemittanceEvent.ShowDialog
                )
            }

            is ContactRemittanceEvent.ReferenceEntered -> {
                // Text equal to the stored string is ignored, so no new request is sent.
                if (event.reference == state.amountFromAsString) {
                    return
                }

                state.amountFromDecimals = state
                    .amountFromCurrency
                    .getCurrencyDecimals()
                state.amountFromAsString = event
                    .reference
                    .formatAmount(
                        state.amountFromDecimals,
                        state.amountFromAsString
                    )
                state.amountFromBigDecimal = state
                    .amountFromAsString
                    .parseDecimal(state.amountFromDecimals)
                // Typing 100 here leaves amountFromUpdatable false and amountToUpdatable true.
                // ShowDialog then sends amount 100 with fee null, and the reply's recipient amount
                // fills amountTo.
                state.amountFromUpdatable = false
                state.amountToAsString = ""
                state.amountToBigDecimal = null
                state.amountToUpdatable = true
                state.buttonEnabled = state.isReadyToSubmit()
                state.validation = false
                result.emitState(value)
                result.emitEvent(
                    ContactRemittanceEvent.ShowDialog
                )
            }

            is ContactRemittanceEvent.NoteEntered -> {
                if (event.note == state.amountToAsString) {
                    return
                }

                // This mirrors ReferenceEntered for the 'to' side: the 'from' side is cleared and
                // left for the reply's sender amount.
                state.amountToDecimals = state
                    .amountToCurrency
                    .getCurrencyDecimals()
                state.amountToAsString = event.note
                    .formatAmount(
                        state.amountToDecimals,
                        state.amountToAsString
                    )
                state.amountToBigDecimal = state
                    .amountToAsString
                    .parseDecimal(state.amountToDecimals)
                state.amountToUpdatable = false
                state.amountFromAsString = ""
                state.amountFromBigDecimal = null
                state.amountFromUpdatable = true
                state.buttonEnabled = state.isReadyToSubmit()
                state.validation = false
                result.emitState(value)
                result.emitEvent(
                    ContactRemittanceEvent.ShowDialog
                )
            }

            is ContactRemittanceEvent.DocumentPicked -> {
                // Null counts as a value here, so picking nothing twice is ignored as well.
                if (state.countryCode == event.document?.code) {
                    return
                }
                state.countryCode = event.document?.code
                state.countryError = listOf()
                state.accountError = listOf()
                state.amountFromAsString = ""
                state.amountFromBigDecimal = null
                state.amountFromError = listOf()
                state.amountFromUpdatable = true
                state.amountToAsString = ""
                state.amountToBigDecimal = null
                state.amountToError = listOf()
                state.amountToUpdatable = true
                // Fields are emptied in place on the existing form, and the form object itself is
                // kept.
                state.form?.fields = listOf()
                state.fee = null
                state.total = null
                state.rate = null
                state.rateNoticeTitle = null
                state.rateNoticeDescription = null
                // With both amounts cleared, isReadyToSubmit is false here, and only DismissDialog
                // follows, which requests the form again for the new code.
                state.buttonEnabled = state.isReadyToSubmit()
                state.validation = false
                result.emitState(value)
                result.emitEvent(
                    ContactRemittanceEvent.DismissDialog
                )
            }

            is ContactRemittanceEvent.TwoFieldInput -> {
                // Captures the matched field before the edit; only its conditional flag is read
                // afterwards.
                var field: RemittanceField? = null
                state.form = state.form?.copy(
                    fields = state.form?.fields?.map {
                        // firstValue is matched as the field key and secondValue becomes its
                        // value. Clearing errors and setting isRequiredValidation to true drops
                        // any earlier flag on that field. If no key matches, the list is rebuilt
                        // unchanged and field stays null.
                        if (it.key == event.firstValue) {
                            field = it
                            it.copy(
                                value = event.secondValue,
                                errors = listOf(),
                                isRequiredValidation = true
                            )
                        } else {
                            it
                        }
                    } ?: listOf()
                )
                state.buttonEnabled = state.isReadyToSubmit()
                state.validation = false
                // A conditional field requests both the form and the quote again, under new
                // counter values, before the state is emitted.
                if (field?.conditional == true) {
                    result.emitEvent(ContactRemittanceEvent.DismissDialog)
                    result.emitEvent(ContactRemittanceEvent.ShowDialog)
                }
                result.emitState(value)
            }

            is ContactRemittanceEvent.AccountEntered -> {
                // Writes countryCode from event.account with no duplicate check, then requests the
                // form again.
                state.countryCode = event.account
                state.buttonEnabled = state.isReadyToSubmit()
                state.validation = false
                result.emitState(value)
                result.emitEvent(
                    ContactRemittanceEvent.DismissDialog
                )
            }

            is ContactRemittanceEvent.ShowProgress -> {
                // loading is a counter, so overlapping requests keep the button disabled until
                // each one is hidden: two ShowProgress events and one HideProgress leave 1.
                state.loading = state.loading.inc()
                state.buttonEnabled = state.isReadyToSubmit()
                result.emitState(value)
            }

            is ContactRemittanceEvent.HideProgress -> {
                // Clamped so an unmatched HideProgress cannot push the counter below zero.
                state.loading = state.loading.dec().coerceAtLeast(0)
                state.buttonEnabled = state.isReadyToSubmit()
                result.emitState(value)
            }

            is ContactRemittanceEvent.CodeEntered -> {
                // Only the value and its error change. buttonEnabled is not recomputed, since
                // purposeOfPayment is not part of isReadyToSubmit.
                if (state.purposeOfPayment == event.code) {
                    return
                }
                state.purposeOfPayment = event.code
                state.purposeOfPaymentError = listOf()
                result.emitState(value)
            }

            is ContactRemittanceEvent.ShowDialog -> {
                // Each request gets a new feeRequestID. RemittanceSubmitted drops any reply whose
                // status differs, so only the latest reply is applied.
                state.feeRequestID = state.feeRequestID.inc()
                state.amountToError = listOf()
                state.amountFromError = listOf()
                state.fee = null
                state.total = null
                state.rate = null
                state.rateNoticeTitle = null
                state.rateNoticeDescription = null
                state.buttonEnabled = state.isReadyToSubmit()
                state.validation = false
                // The request is sent only with a country code, an account and at least one parsed
                // amount; otherwise only the cleared state is emitted.
                state.countryCode?.also { countryCode ->
                    state.account?.also { account ->
                        if (state.amountFromBigDecimal != null ||
                            state.amountToBigDecimal != null
                        ) {
                            result.emitEffect(
                                TransferRequest.BankRemittance(
                                    reference = countryCode,
                                    recipientName = account.id?.toString(),
                                    country = state.form,
                                    bankName = state.purposeOfPayment,
                                    amount = if (state.amountToUpdatable) {
                                        state.amountFromBigDecimal
                                    } else {
                                        null
                                    },
                                    fee = if (state.amountFromUpdatable) {
                                        state.amountToBigDecimal
                                    } else {
                                        null
                                    },
                                    note = state.feeRequestID.toString()
                                )
                            )
                        }
                    }
                }
                result.emitState(value)
            }

            is ContactRemittanceEvent.DismissDialog -> {
                // formRequestID tags this request, and FormValidated ignores replies whose message
                // differs.
                state.formRequestID = state.formRequestID.inc()
                state.rate = null
                state.rateNoticeTitle = null
                state.rateNoticeDescription = null
                state.validation = false
                state.buttonEnabled = state.isReadyToSubmit()
                result.emitState(value)
                // This is sent even when countryCode or account is null, and the effect receives
                // those nulls.
                result.emitEffect(
                    TransferRequest.ContactRemittance(
                        reference = state.countryCode,
                        recipientName = state.account?.id?.toString(),
                        country = state.form,
                        contactId = state.purposeOfPayment,
                        note = state.formRequestID.toString()
                    )
                )
            }

            is ContactRemittanceEvent.ResetForm -> {
                // Every empty required field is flagged, not just the first one
                if (state.form?.fields?.filter {
                        // While filtering, this also writes requiredValidation = false on each
                        // empty required field.
                        if (it.required && it.value.isNullOrEmpty()) {
                            it.requiredValidation = false
                            true
                        } else {
                            false
                        }
                    }?.isNotEmpty() == true) {
                    // stateVersion is bumped and every field is rebuilt as a copy, so the flags
                    // set above travel in new objects.
                    state.stateVersion = state.stateVersion.inc()
                    state.validation = false
                    state.form?.fields = state
                        .form
                        ?.fields
                        ?.map {
                            it.copy(
                                value = it.value,
                                errors = it.errors,
                                isRequiredValidation = it.requiredValidation
                            )
                        }
                        ?: listOf()
                    // Emits a copy rather than value, and returns before any request is sent.
                    result.emitState(state.copy())
                    return
                } else {
                    // validationRequestID tags the submit request, and ValidationFailed matches
                    // its message against it.
                    state.validationRequestID = state.validationRequestID.inc()
                }

                state.buttonEnabled = state.isReadyToSubmit()
                result.emitState(value)
                // Unlike ShowDialog, both amounts are sent as they stand.
                result.emitEffect(
                    TransferRequest.EvtaTro(
                        reference = state.countryCode,
                        recipientName = state.account?.id?.toString(),
                        country = state.form,
                        bankName = state.purposeOfPayment,
                        amount = state.amountFromBigDecimal,
                        fee = state.amountToBigDecimal,
                        note = state.validationRequestID.toString()
                    )
                )
            }

            is ContactRemittanceEvent.RemittanceSubmitted -> {
                // status carries the feeRequestID string that ShowDialog sent as note. A mismatch
                // means a newer request is pending.
                if (state.feeRequestID.toString() != event.status) {
                    return
                }

                if (state.amountFromUpdatable) {
                    state.amountFromDecimals = state
                        .amountFromCurrency
                        .getCurrencyDecimals()
                    // toPlainString avoids exponent notation, so a reply amount of 1E+3 is
                    // formatted from 1000. A null amount passes null to the formatter, with the
                    // current text as fallback.
                    state.amountFromAsString = event
                        .sender
                        ?.amount
                        ?.toPlainString()
                        .formatAmount(
                            state.amountFromDecimals,
                            state.amountFromAsString
                        )
                    state.amountFromBigDecimal = state
                        .amountFromAsString
                        .parseDecimal(state.amountFromDecimals)
                }

                if (state.amountToUpdatable) {
                    state.amountToDecimals = state
                        .amountToCurrency
                        .getCurrencyDecimals()
                    state.amountToAsString = event
                        .recipient
                        ?.amount
                        ?.toPlainString()
                        .formatAmount(
                            state.amountToDecimals,
                            state.amountToAsString
                        )
                    state.amountToBigDecimal = state
                        .amountToAsString
                        .parseDecimal(state.amountToDecimals)
                }

                // Fee, total, rate and notice fields are copied from the reply as they are.
                state.fee = event.intermediary
                state.total = event.beneficiary
                state.rate = event.amount
                state.rateNoticeTitle = event.reference
                state.rateNoticeDescription = event.purpose
                state.buttonEnabled = state.isReadyToSubmit()
                result.emitState(value)
            }

            is ContactRemittanceEvent.FormValidated -> {
                // message must echo the formRequestID of the latest DismissDialog.
                if (state.formRequestID.toString() != event.message) {
                    return
                } else {
                    // An account that is already chosen is kept; otherwise the first non-empty id
                    // in accountIds is loaded. toLong throws on a non-numeric id, and the !!
                    // throws if no account repository is registered.
                    state.account = state.account ?: event
                        .form
                        .accountIds
                        .firstOrNull { !it.isNullOrEmpty() }
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { id ->
                            ServiceLocator
                                .accountRepository!!
                                .readBlocking {
                                    findAccountById(id.toLong())?.unmanaged()
                                }
                        }
                    state.form = event.form
                    // Both currencies may change here, so each amount is reformatted and reparsed
                    // to its new decimal count.
                    state.amountFromCurrency = state.account?.currency
                    state.amountFromDecimals = state
                        .amountFromCurrency
                        .getCurrencyDecimals()
                    state.amountFromAsString = state
                        .amountFromAsString
                        .formatAmount(
                            state.amountFromDecimals,
                            state.amountFromAsString
                        )
                    state.amountFromBigDecimal = state
                        .amountFromAsString
                        .parseDecimal(state.amountFromDecimals)
                    state.amountToCurrency = state
                        .form
                        ?.sentCurrency
                    state.amountToDecimals = state
                        .amountToCurrency
                        .getCurrencyDecimals()
                    state.amountToAsString = state
                        .amountToAsString
                        .formatAmount(
                            state.amountToDecimals,
                            state.amountToAsString
                        )
                    state.amountToBigDecimal = state
                        .amountToAsString
                        .parseDecimal(state.amountToDecimals)
                    state.buttonEnabled = state.isReadyToSubmit()
                    result.emitState(value)
                    // ShowDialog then sends the amount request again with the new form and a fresh
                    // feeRequestID.
                    result.emitEvent(
                        ContactRemittanceEvent.ShowDialog
                    )
                }
            }

            is ContactRemittanceEvent.ValidationFailed -> {
                // Only the reply to the latest ResetForm submit is applied.
                if (state.validationRequestID.toString() != event.message) {
                    return
                }

                // Keys absent from a non-empty map clear that error list, so errors from an
                // earlier reply do not linger.
                if (event.errors.any()) {
                    event.errors.also { errors ->
                        state.countryError = errors["country_code"]
                            ?: listOf()
                        state.accountError = errors["wallet_id"]
                            ?: listOf()
                        state.amountFromError = errors["amount"]
                            ?: listOf()
                        state.amountToError = errors["sent_amount"]
                            ?: listOf()
                        state.purposeOfPaymentError = errors["comment"]
                            ?: listOf()
                        // Form field errors are set in place by looking up each field key in the
                        // map.
                        state.form?.fields?.forEach {
                            it.errors =
                                errors[it.key] ?: listOf()
                        }
                    }
                    state.validation = false
                } else {
                    // An empty map marks the state valid. Every editing branch except CodeEntered
                    // sets validation back to false.
                    state.validation = true
                    result.emitEvent(
                        ContactRemittanceEvent.ClearErrors,
                        true
                    )
                }

                result.emitState(value)
            }

            // Emitted sticky to the view, which leaves for the blur screen; nothing to reduce.
            ContactRemittanceEvent.ClearErrors -> Unit
        }
    }

    /**
     * Nothing is set up or released here; all data lives in the state passed to reduce.
     */
    override fun init() {
    }

    override fun dispose() {
    }

    /**
     * A null result means "no amount", which keeps isReadyToSubmit false and, if the other amount
     * is also null, stops ShowDialog from sending a request.
     */
    private fun String?.parseDecimal(
        decimals: Int
    ): BigDecimal? = sideEffects.parseAmount(
        amount = this,
        digitsLimit = decimals
    )

    private fun String?.formatAmount(
        decimals: Int,
        fallback: String?
    ): String? = sideEffects.formatWithFallback(
        amount = this,
        digitsLimit = decimals,
        fallback = fallback
    )

    /**
     * Runs a blocking read on each call. A managed result is frozen before it leaves the read
     * block, and a currency that is not found gives 0 decimals.
     */
    private fun String?.getCurrencyDecimals(): Int {
        return ServiceLocator
            .currencyRepository!!
            .readBlocking {
                findCurrency(this@getCurrencyDecimals)?.let {
                    if (it.isManaged) it.freezeRealmObject<CurrencyUnit>() else it
                }
            }?.count
            ?: 0
    }

    private fun TransferOutgoingEvtaTroViaContactState
        .isReadyToSubmit(): Boolean {
        // For example, with an account, both amounts, countryCode and a complete form all present
        // but loading at 1, this returns false until HideProgress brings loading to 0.
        return account != null &&
            amountFromBigDecimal != null &&
            amountToBigDecimal != null &&
            countryCode != null &&
            form?.complete == true &&
            loading <= 0
    }
}
