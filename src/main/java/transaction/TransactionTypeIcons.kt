/*
 * Maps each listed TransferType to the drawable shown for it in history rows. Paired directions or
 * variants of one kind share an icon: check in and out, ACH, WebMoney, bank transfers, P2P, crypto
 * buy and sell, and the three virtual-card types. The when is an Int expression with no else
 * branch, so it must be exhaustive. Adding a TransferType value without a branch here therefore
 * stops compilation.
 */
package transaction

import app.transfertype.TransferType
import com.elrovel.R

/**
 * The icon of a transfer type in history rows.
 */
fun getTransactionTypeIcon(type: TransferType): Int = when (type) {
    TransferType.EPS_CARD_DEBIT_LOAD -> R.drawable.icon__transaction_type__card_load
    TransferType.CHECK_IN, TransferType.CHECK_OUT -> R.drawable.icon__transaction_type__bank_check
    TransferType.CARD_OUT -> R.drawable.icon__transaction_type__withdrawal_to_external_card
    TransferType.EPS_CARD_DEBIT_UNLOAD -> R.drawable.icon__transaction_type__card_unload
    TransferType.EPS_CARD_DEBIT_PAYMENT -> R.drawable.icon__transaction_type__card_debit
    TransferType.EPS_CARD_VIRTUAL_LOAD, TransferType.EPS_CARD_VIRTUAL_PAYMENT, TransferType.EPS_CARD_VIRTUAL_UNLOAD ->
        R.drawable.icon__transaction_type__card_virtual
    // DENGI_ONLINE_OUT is drawn as a payment to an external service.
    TransferType.DENGI_ONLINE_OUT -> R.drawable.icon__transaction_type__external_service_payment
    TransferType.CASH_REMITTANCE -> R.drawable.icon__transaction_type__cash_remmitance
    TransferType.ACH_IN, TransferType.ACH_OUT -> R.drawable.icon__transaction_type__ach
    TransferType.WEBMONEY_IN, TransferType.WEBMONEY_OUT -> R.drawable.icon__transaction_type__webmoney
    TransferType.EPS_CRYPTO_SELL, TransferType.EPS_CRYPTO_BUY -> R.drawable.icon__transaction_type__bitcoin
    // Both merchant directions and QIWI_OUT use the same wallet icon.
    TransferType.MERCHANT_IN, TransferType.MERCHANT_OUT, TransferType.QIWI_OUT -> R.drawable.icon__transaction_type__wallet
    TransferType.BANK_TRANSFER_OUT, TransferType.BANK_TRANSFER_IN -> R.drawable.icon__transaction_type__bank_wire_transfer
    TransferType.EPS_P2P_OUT, TransferType.EPS_P2P_IN -> R.drawable.icon__transaction_type__internal_transfer_p2p
    TransferType.EPS_EXCHANGE -> R.drawable.icon__transaction_type__exchange_between_wallets
    TransferType.MOBILE_OUT -> R.drawable.icon__transaction_type__mobile
}
