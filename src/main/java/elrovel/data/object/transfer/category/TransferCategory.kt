package elrovel.data.`object`.transfer.category

/**
 * What a tap on the transfer list opens. The first constants are the transfer types, in
 * TransferType's order (the list tells them apart by position); the last three are template
 * categories that open no transfer form of their own.
 */
enum class TransferCategory {
    ACH_IN,
    ACH_OUT,
    BANK_TRANSFER_IN,
    BANK_TRANSFER_OUT,
    CARD_OUT,
    CASH_REMITTANCE,
    CHECK_IN,
    CHECK_OUT,
    DENGI_ONLINE_OUT,
    EPS_CARD_DEBIT_LOAD,
    EPS_CARD_DEBIT_PAYMENT,
    EPS_CARD_DEBIT_UNLOAD,
    EPS_CARD_VIRTUAL_LOAD,
    EPS_CARD_VIRTUAL_PAYMENT,
    EPS_CARD_VIRTUAL_UNLOAD,
    EPS_CRYPTO_BUY,
    EPS_CRYPTO_SELL,
    EPS_EXCHANGE,
    EPS_P2P_OUT,
    EPS_P2P_IN,
    MERCHANT_IN,
    MERCHANT_OUT,
    MOBILE_OUT,
    QIWI_OUT,
    WEBMONEY_IN,
    WEBMONEY_OUT,
    COMING_SOON,
    PRIVATBANK_OUT,
    REMITTANCE_OUT
}
