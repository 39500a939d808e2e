/*
 * Maps a transfer type to an Android string resource id for its label, throwing
 * IllegalArgumentException for null and for every type without a label, so callers must pass only
 * labelled types or handle the exception.
 */
package elrovel.ui.transaction

import app.transfertype.TransferType
import com.elrovel.R

fun getTransactionTypeLabel(transferType: TransferType?): Int {
    return when (
        transferType ?: throw IllegalArgumentException()
    ) {
        // Example: EPS_CARD_DEBIT_LOAD returns the withdrawal-to-card string, while
        // EPS_CARD_DEBIT_UNLOAD below returns the deposit-from-card string.
        TransferType.EPS_CARD_DEBIT_LOAD -> {
            R.string.dialog_receipt__transaction_type__elrovel_withdrawal_to_elrovel_card
        }
        // Types ending in _IN, such as this one, ACH_IN, CHECK_IN, EPS_P2P_IN and WEBMONEY_IN, all
        // throw instead of returning a label.
        TransferType.BANK_TRANSFER_IN -> {
            throw IllegalArgumentException()
        }
        TransferType.BANK_TRANSFER_OUT -> {
            throw IllegalArgumentException()
        }
        TransferType.EPS_CARD_DEBIT_UNLOAD -> {
            R.string.dialog_receipt__transaction_type__elrovel_deposit_from_elrovel_card
        }
        TransferType.CARD_OUT -> {
            R.string.dialog_receipt__transaction_type__withdrawal_to_external_card
        }
        TransferType.EPS_P2P_OUT -> {
            R.string.dialog_receipt__transaction_type__elrovel_internal_transfer_p2p
        }
        TransferType.ACH_IN -> {
            throw IllegalArgumentException()
        }
        TransferType.EPS_CARD_VIRTUAL_LOAD -> {
            R.string.fragment_transaction__elrovel_card_virtual_topup
        }
        TransferType.ACH_OUT -> {
            throw IllegalArgumentException()
        }
        TransferType.CHECK_IN -> {
            throw IllegalArgumentException()
        }
        TransferType.CHECK_OUT -> {
            throw IllegalArgumentException()
        }
        TransferType.DENGI_ONLINE_OUT -> {
            throw IllegalArgumentException()
        }
        TransferType.CASH_REMITTANCE -> {
            R.string.fragment_transaction__external_cash_pickup
        }
        TransferType.EPS_CRYPTO_BUY -> {
            R.string.fragment_transaction__elrovel_crypto_buy
        }
        TransferType.EPS_CRYPTO_SELL -> {
            R.string.fragment_transaction__elrovel_crypto_sell
        }
        TransferType.EPS_EXCHANGE -> {
            R.string.fragment_transaction__elrovel_exchange_between_wallets
        }
        // Debit and virtual card payments also throw rather than return a label.
        TransferType.EPS_CARD_DEBIT_PAYMENT -> {
            throw IllegalArgumentException()
        }
        TransferType.EPS_CARD_VIRTUAL_PAYMENT -> {
            throw IllegalArgumentException()
        }
        TransferType.EPS_P2P_IN -> {
            throw IllegalArgumentException()
        }
        TransferType.WEBMONEY_OUT -> {
            R.string.fragment_transaction__external_webmoney
        }
        TransferType.WEBMONEY_IN -> {
            throw IllegalArgumentException()
        }
        TransferType.MOBILE_OUT -> {
            R.string.fragment_transaction__external_mobile_out
        }
        else -> {
            // Any type not listed above also throws, so a new TransferType value needs its own
            // branch to get a label.
            throw IllegalArgumentException()
        }
    }
}
