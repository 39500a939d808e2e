package app.transfer2

import account.Account

// The base form's reads under the getter names that its forms call.

fun TransferBaseFragment.getSelectedAccount(): Account? = selectedAccount

fun TransferBaseFragment.getAmountText(): String? = amountText

fun TransferBaseFragment.getFeeAmount(): String? = feeAmount

fun TransferBaseFragment.getFeeCurrency(): String? = feeCurrency

fun TransferBaseFragment.getTotalToAmount(): String? = totalToAmount

fun TransferBaseFragment.getTotalFromCurrency(): String? = totalFromCurrency
