/*
 * Turns request outcomes into store events, choosing the branch by the integer kind fixed at
 * construction, so that one class serves the converter, receipt, form, transfer fee, verification
 * and phone events. Success branches cast the result to RequestState or a concrete response and
 * throw when the type does not match. Failure branches cast it to ApiError or ChatError. Where a
 * branch sends several events, the sink receives them in the order written. The converter's effect
 * handler passes kinds 0 and 1 as the success and error callbacks of a rates request.
 */
package currencyconverter

import accounts.AccountHistoryDetailsRequest
import api.errors.ApiError
import api.errors.RequestState
import api.rates.HeaderMap
import app.evtatro.EvtaTroEvent
import app.chat.adapter.VerificationEvent
import app.externalcard.CardCountriesResponse
import app.externalcard.CardListResponse
import app.externalcard.CurrencyResponse
import app.fee.GccRemitFeeRequest
import app.fee.GccRemitNewRequest
import app.profile2.PhoneEvent
import app.receipt.TransferReceiptEvent as ReceiptEvent
import app.remittance.api.EvtaTroFeeRequest
import app.remittance.ui.TransferEvent
import app.store.EventSink
import app.transfer.FormEvent
import app.verification2.HttpResponseVerificationPhone as PhoneVerificationResponse
import app.callback.Callback
import chat.ChatError
import chat.Event
import app.remittance.model.Nationality
import app.payout.PayoutBranch
import app.remittance.model.PurposeOfPayment

// Success and error callback shared by several requests; [kind] selects the handler.
internal final class ResultDispatcher(private val sink: EventSink, private val kind: Int) : Callback<Any> {

    override fun accept(result: Any) {
        // Any kind outside 0 to 22, negatives included, reaches the final branch.
        when (kind) {
            0 -> {
                val response = result as RequestState
                // A result that is not a HeaderMap throws before any event is sent, so Finished is
                // not emitted on that path.
                if (response !is HeaderMap) throw IllegalStateException()
                val map: Map<String, Pair<String, String>>? = response.headers
                // A null header map becomes an empty map, so the reducer gets a non-null rates map
                // either way.
                sink.onEvent(CurrencyConverterEvent.ResponseRates("EUR", map ?: emptyMap()))
                sink.onEvent(CurrencyConverterEvent.Finished)
            }
            1 -> {
                val error = result as ApiError
                sink.onEvent(CurrencyConverterEvent.Finished)
            }
            2 -> {
                val response = result as RequestState
                // Throws unless the result is DetailsArgs; after that, a null payload fails at the
                // !! below with a NullPointerException.
                response as? AccountHistoryDetailsRequest.DetailsArgs ?: throw IllegalStateException()
                sink.onEvent(ReceiptEvent.ReceiptLoaded((response as AccountHistoryDetailsRequest.DetailsArgs).payload!!))
            }
            3 -> {
                val error = result as ApiError
                sink.onEvent(ReceiptEvent.ReceiptFailed(error))
            }
            4 -> {
                val response = result as RequestState
                // EmptyStateB goes out before the type check, so it is sent even when that check
                // then throws.
                sink.onEvent(FormEvent.EmptyStateB)
                if (response !is CardListResponse) throw IllegalStateException()
                // items must be non-null, while selected is passed on as it is.
                sink.onEvent(FormEvent.CountriesChanged(response.items!!, response.selected))
            }
            5 -> {
                val error = result as ApiError
                sink.onEvent(FormEvent.EmptyStateB)
            }
            6 -> {
                val response = result as RequestState
                sink.onEvent(FormEvent.EmptyStateB)
                if (response !is CardCountriesResponse) throw IllegalStateException()
                sink.onEvent(FormEvent.CurrenciesWithCodeChanged(response.countries!!, response.defaultCountry))
            }
            7 -> {
                val error = result as ApiError
                sink.onEvent(FormEvent.EmptyStateB)
            }
            // Kind 8 reports a failure with EmptyStateB, in the same way as kinds 5, 7 and 10.
            8 -> {
                val error = result as ApiError
                sink.onEvent(FormEvent.EmptyStateB)
            }
            9 -> {
                val response = result as RequestState
                sink.onEvent(FormEvent.EmptyStateB)
                if (response !is CurrencyResponse) throw IllegalStateException()
                sink.onEvent(FormEvent.NoticeChanged(response.currency!!))
            }
            10 -> {
                val error = result as ApiError
                sink.onEvent(FormEvent.EmptyStateB)
            }
            11 -> {
                val response = result as RequestState
                // The as? cast throws on a mismatch, and FeeChanged then receives the eight amount
                // and currency fields in this order.
                response as? GccRemitFeeRequest.ResponseSuccess ?: throw IllegalStateException()
                val success = response as GccRemitFeeRequest.ResponseSuccess
                sink.onEvent(TransferEvent.FeeChanged(success.amountFromValue, success.amountFromCurrency, success.amountToValue, success.amountToCurrency, success.feeValue, success.feeCurrency, success.totalValue, success.totalCurrency))
                // Confirm follows FeeChanged, and kind 12 also ends with Confirm, so both outcomes
                // finish the same way.
                sink.onEvent(TransferEvent.Confirm)
            }
            12 -> {
                val error = result as ApiError
                // Only the fee error subtype carries a message; Confirm is always sent.
                if (error is GccRemitFeeRequest.ResponseError) sink.onEvent(TransferEvent.FeeError(error.error))
                sink.onEvent(TransferEvent.Confirm)
            }
            13 -> {
                // The result is cast straight to the success type, so any other result throws
                // ClassCastException rather than IllegalStateException.
                val success = result as GccRemitNewRequest.ResponseSuccess
                val remit = success.result
                sink.onEvent(TransferEvent.CurrencyAmountToChanged(remit.currencyToReceive))
                val list = ArrayList<PayoutBranch>()
                for (branch in remit.payoutBranchList) {
                    // Copies each branch into the PayoutBranch model, keeping code, department,
                    // address and city.
                    list.add(PayoutBranch(branch.code, branch.department, branch.address, branch.city))
                }
                sink.onEvent(TransferEvent.PayoutBranchListChanged(list))
                val purposeList = ArrayList<PurposeOfPayment>()
                for (item in remit.purposeOfPaymentList) {
                    // Each purpose value fills both fields of its PurposeOfPayment.
                    purposeList.add(PurposeOfPayment(item, item))
                }
                sink.onEvent(TransferEvent.PurposeOfPaymentListChanged(purposeList))
                val nationalityList = ArrayList<Nationality>()
                for (entry in remit.receiverNationalityList) {
                    // Each map entry becomes a Nationality built from its key and value, in the
                    // map's iteration order.
                    nationalityList.add(Nationality(entry.key, entry.value))
                }
                sink.onEvent(TransferEvent.ReceiverNationalityListChanged(nationalityList))
                // Confirm is sent last, after all three list events.
                sink.onEvent(TransferEvent.Confirm)
            }
            14 -> {
                val error = result as ApiError
                sink.onEvent(TransferEvent.Confirm)
            }
            15 -> {
                val response = result as RequestState
                // Same shape as kind 11, with an extra rate field and Dismiss at the end.
                if (response !is EvtaTroFeeRequest.ResponseSuccess) throw IllegalStateException()
                sink.onEvent(EvtaTroEvent.FeeChanged(response.amountFromValue, response.amountFromCurrency, response.amountToValue, response.amountToCurrency, response.feeValue, response.feeCurrency, response.totalValue, response.totalCurrency, response.rate))
                sink.onEvent(EvtaTroEvent.Dismiss)
            }
            16 -> {
                val error = result as ApiError
                if (error is EvtaTroFeeRequest.ResponseError) sink.onEvent(EvtaTroEvent.FeeError(error.error))
                sink.onEvent(EvtaTroEvent.Dismiss)
            }
            17 -> {
                val error = result as ApiError
                sink.onEvent(EvtaTroEvent.Dismiss)
            }
            18 -> {
                val event = result as Event
                // Decrement is sent first for every verification outcome, success and failure
                // alike, in kinds 18 to 21.
                sink.onEvent(VerificationEvent.Decrement)
                sink.onEvent(VerificationEvent.Update(event))
            }
            19 -> {
                val chatError = result as ChatError
                sink.onEvent(VerificationEvent.Decrement)
                // An error keyed on step_id closes the flow; any other error is passed on through
                // Submit.
                if (chatError.errors.keys.contains("step_id")) {
                    sink.onEvent(VerificationEvent.Close)
                } else {
                    sink.onEvent(VerificationEvent.Submit(chatError))
                }
            }
            // Kind 20 matches kind 18, and kind 21 is kind 19 without the step_id check.
            20 -> {
                val event = result as Event
                sink.onEvent(VerificationEvent.Decrement)
                sink.onEvent(VerificationEvent.Update(event))
            }
            21 -> {
                val chatError = result as ChatError
                sink.onEvent(VerificationEvent.Decrement)
                sink.onEvent(VerificationEvent.Submit(chatError))
            }
            22 -> {
                val response = result as RequestState
                if (response is PhoneVerificationResponse) {
                    val code = response.entity.code
                    val phone = response.entity.phone
                    val currentTimeMillis = System.currentTimeMillis()
                    val waitBeforeSend = response.entity.wait_before_send
                    // Time from which the code may be sent again
                    val resendAt = (waitBeforeSend?.toLong() ?: 0L) * 1000L + currentTimeMillis
                    sink.onEvent(PhoneEvent.Update(code, phone, resendAt))
                } else {
                    // A result of any other type is reported as a fresh ApiError built with no
                    // arguments.
                    val error = ApiError()
                    sink.onEvent(PhoneEvent.Error(error))
                }
            }
            else -> {
                // Kinds 23 and above, and negative ones, expect an ApiError and report it as a
                // phone error.
                val error = result as ApiError
                sink.onEvent(PhoneEvent.Error(error))
            }
        }
    }
}
