package app.receipt

import app.transfertype.TransferType
import elrovel.direction.Direction

/**
 * The kinds of transfer the legacy receipt sheet tells apart, one icon and at most one
 * transaction-type row each.
 */
enum class ReceiptTransferType {
    Wallet,
    WalletLoad,
    WalletUnload,
    Ach,
    BankTransfer,
    BankCheck,
    CardCheck,
    CardUnload,
    CardVirtual,
    CardV2CVirtual,
    CardV2C,
    InternalTransferP2P,
    Remittance,
    WebMoney,
    WebMoneyRemittance,
    BankWireTransfer,
    BankTransferRus,
    BitcoinBuy,
    ExchangeToFinberg,
    ExchangeBetweenWallets,
    LegacyC2CUnload,
    SyroLio,
    ExternalServicePayment,
    CardLoad,
    CardDebit,
    Mobile;

    companion object {
        /**
         * Resolves a receipt's category: a TransferType name such as "EPS_P2P_OUT", or a server
         * type such as "p2p" read in the given direction. Returns null for anything else.
         */
        fun fromCategory(category: String?, direction: Direction): ReceiptTransferType? {
            val type = TransferType.values().firstOrNull { it.name == category }
                ?: TransferType.fromValue(category, direction)
            return when (type) {
                null -> null
                TransferType.ACH_IN, TransferType.ACH_OUT -> Ach
                TransferType.BANK_TRANSFER_IN, TransferType.BANK_TRANSFER_OUT -> BankTransfer
                TransferType.CARD_OUT -> LegacyC2CUnload
                TransferType.CASH_REMITTANCE -> SyroLio
                TransferType.CHECK_IN, TransferType.CHECK_OUT -> BankCheck
                TransferType.EPS_CARD_DEBIT_LOAD -> CardLoad
                TransferType.EPS_CARD_DEBIT_PAYMENT -> CardDebit
                TransferType.EPS_CARD_DEBIT_UNLOAD -> CardUnload
                TransferType.EPS_CARD_VIRTUAL_LOAD, TransferType.EPS_CARD_VIRTUAL_PAYMENT,
                TransferType.EPS_CARD_VIRTUAL_UNLOAD -> CardVirtual
                TransferType.EPS_CRYPTO_BUY -> BitcoinBuy
                TransferType.EPS_CRYPTO_SELL -> ExchangeToFinberg
                TransferType.EPS_EXCHANGE -> ExchangeBetweenWallets
                TransferType.EPS_P2P_IN, TransferType.EPS_P2P_OUT -> InternalTransferP2P
                TransferType.MOBILE_OUT -> Mobile
                TransferType.WEBMONEY_IN, TransferType.WEBMONEY_OUT -> WebMoney
                TransferType.DENGI_ONLINE_OUT, TransferType.MERCHANT_IN, TransferType.MERCHANT_OUT,
                TransferType.QIWI_OUT -> ExternalServicePayment
            }
        }
    }
}
