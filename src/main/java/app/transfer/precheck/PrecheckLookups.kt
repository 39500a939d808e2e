package app.transfer.precheck

import account.Account
import elrovel.data.repository.AccountRepository

// The names the precheck's account and argument readers use for the classes that stand for them.

typealias AccountResult = Account?

typealias PrecheckAccountFrom = TransferPrecheckArgumentOutgoingWebMoney
typealias PrecheckAccountTo = TransferPrecheckWalletToCardArgs
typealias PrecheckAccounts = TransferPrecheckWalletToWalletArgs
typealias TransferPrecheckOutgoingCardArgument = TransferPrecheckFragmentArgumentOutgoingCard
typealias TransferPrecheckOutgoingEvtaTroViaContactArgument = TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact
typealias TransferPrecheckOutgoingWebMoney = TransferPrecheckArgumentOutgoingWebMoney

/** The account (card or wallet) with this id; a card wins when both share it. */
fun AccountRepository.AccountLookup.findAccount(id: Long): AccountResult = findAccountById(id)

/** The card with this id, looked up the same way as an account. */
fun AccountRepository.AccountLookup.findCard(id: Long): AccountResult = findAccountById(id)

fun AccountRepository.AccountLookup.getAccount(id: Long): AccountResult = findAccountById(id)
