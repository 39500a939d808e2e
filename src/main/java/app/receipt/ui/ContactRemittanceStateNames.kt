package app.receipt.ui

import app.money.CurrencyUnit
import app.money.ExchangeRate

/*
 * The names under which OutgoingEvtaTroContactFragment reads the state that EvtaTroEventHandler
 * writes.
 */
val TransferOutgoingEvtaTroViaContactState.payoutFields get() = form
val TransferOutgoingEvtaTroViaContactState.payoutCountry get() = countryCode
val TransferOutgoingEvtaTroViaContactState.payoutAmount get() = fee
val TransferOutgoingEvtaTroViaContactState.fees get() = total
val TransferOutgoingEvtaTroViaContactState.exchange get() = rate
/** No field of this screen sets a purpose of payment: an absent one goes to the precheck empty. */
val TransferOutgoingEvtaTroViaContactState.note get() = purposeOfPayment.orEmpty()
val TransferOutgoingEvtaTroViaContactState.countryErrors get() = countryError
val TransferOutgoingEvtaTroViaContactState.accountErrors get() = accountError
val TransferOutgoingEvtaTroViaContactState.continueEnabled get() = buttonEnabled
val TransferOutgoingEvtaTroViaContactState.amountFrom get() = amountFromBigDecimal
val TransferOutgoingEvtaTroViaContactState.amountFromText get() = amountFromAsString.orEmpty()
val TransferOutgoingEvtaTroViaContactState.amountFromPrecision get() = amountFromDecimals
val TransferOutgoingEvtaTroViaContactState.amountFromEditable get() = amountFromUpdatable
val TransferOutgoingEvtaTroViaContactState.amountFromErrors get() = amountFromError
val TransferOutgoingEvtaTroViaContactState.amountTo get() = amountToBigDecimal
val TransferOutgoingEvtaTroViaContactState.amountToText get() = amountToAsString.orEmpty()
val TransferOutgoingEvtaTroViaContactState.amountToPrecision get() = amountToDecimals
val TransferOutgoingEvtaTroViaContactState.amountToEditable get() = amountToUpdatable
val TransferOutgoingEvtaTroViaContactState.amountToErrors get() = amountToError

/** The quoted rate's two sides. */
val ExchangeRate.from get() = source
val ExchangeRate.to get() = target

/** A currency's code. */
val CurrencyUnit.code get() = name
