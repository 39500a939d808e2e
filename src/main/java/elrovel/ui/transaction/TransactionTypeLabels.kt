package elrovel.ui.transaction

import app.transfertype.TransferType
import com.elrovel.R

/**
 * Maps a transfer type to a string resource id for its label. Null and every type without a label
 * throw IllegalArgumentException, so callers must pass only the types that return a resource here.
 */
fun getTransactionTypeLabel(transferType: TransferType?): Int {
    // Null is rejected before matching, so the branches below only see non-null values.
    return when (
        transferType ?: throw IllegalArgumentException()
    ) {
        TransferType.ELROVEL_WITHDRAWAL_TO_ELROVEL_CARD -> {
            R.string.dialog_receipt__transaction_type__elrovel_withdrawal_to_elrovel_card
        }
        // Types without a label throw instead of falling back to a default text.
        TransferType.ELROVEL_TOPUP_IBAN -> {
            throw IllegalArgumentException()
        }
        TransferType.ELROVEL_BULK_WITHDRAWAL_PAYOUT -> {
            throw IllegalArgumentException()
        }
        TransferType.ELROVEL_DEPOSIT_FROM_ELROVEL_CARD -> {
            R.string.dialog_receipt__transaction_type__elrovel_deposit_from_elrovel_card
        }
        TransferType.WITHDRAWAL_TO_EXTERNAL_CARD -> {
            R.string.dialog_receipt__transaction_type__withdrawal_to_external_card
        }
        TransferType.ELROVEL_INTERNAL_TRANSFER_P2P -> {
            R.string.dialog_receipt__transaction_type__elrovel_internal_transfer_p2p
        }
        TransferType.ELROVEL_TOPUP_DUTY -> {
            throw IllegalArgumentException()
        }
        TransferType.ELROVEL_CARD_VIRTUAL_TOPUP -> {
            R.string.fragment_transaction__elrovel_card_virtual_topup
        }
        TransferType.ELROVEL_PAYOUT_USER_VAULT -> {
            throw IllegalArgumentException()
        }
        TransferType.ELROVEL_PAYOUT_HOLD_AMOUNT -> {
            throw IllegalArgumentException()
        }
        TransferType.ELROVEL_SELL_ELROVEL_CARD -> {
            throw IllegalArgumentException()
        }
        TransferType.ELROVEL_EVALUATION_COMMISSION -> {
            throw IllegalArgumentException()
        }
        TransferType.EXTERNAL_CASH_PICKUP -> {
            R.string.fragment_transaction__external_cash_pickup
        }
        TransferType.ELROVEL_CRYPTO_BUY -> {
            R.string.fragment_transaction__elrovel_crypto_buy
        }
        TransferType.ELROVEL_CRYPTO_SELL -> {
            R.string.fragment_transaction__elrovel_crypto_sell
        }
        TransferType.ELROVEL_EXCHANGE_BETWEEN_WALLETS -> {
            R.string.fragment_transaction__elrovel_exchange_between_wallets
        }
        TransferType.ELROVEL_TOPUP_HOLD -> {
            throw IllegalArgumentException()
        }
        TransferType.ELROVEL_MULTI_WITHDRAWAL -> {
            throw IllegalArgumentException()
        }
        TransferType.ELROVEL_REFUND -> {
            throw IllegalArgumentException()
        }
        TransferType.EXTERNAL_WEBMONEY -> {
            R.string.fragment_transaction__external_webmoney
        }
        TransferType.ELROVEL_PAYOUT_COMMISSION -> {
            throw IllegalArgumentException()
        }
        TransferType.EXTERNAL_MOBILE_OUT -> {
            R.string.fragment_transaction__external_mobile_out
        }
        else -> {
            // Any TransferType value not listed above also throws.
            throw IllegalArgumentException()
        }
    }
}
