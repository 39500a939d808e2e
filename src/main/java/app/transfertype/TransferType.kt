/*
 * Enumerates transfer kinds and turns a type string plus a Direction into one of them. fromValue
 * returns null for unrecognised strings, for null, and for type/direction pairs with no matching
 * constant, so callers must handle null.
 */
package app.transfertype

import elrovel.direction.Direction
import elrovel.direction.Direction.IN as INCOMING
import elrovel.direction.Direction.OUT as OUTGOING

enum class TransferType {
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
    WEBMONEY_OUT;

    companion object {
        /**
         * Matching is exact and case-sensitive; for example fromValue("p2p", IN) gives EPS_P2P_IN,
         * while fromValue("P2P", IN) falls to else and gives null.
         */
        fun fromValue(value: String?, direction: Direction): TransferType? {
            return when (value) {
                "p2p" -> when (direction) {
                    INCOMING -> EPS_P2P_IN
                    OUTGOING -> EPS_P2P_OUT
                }
                "exchange" -> when (direction) {
                    // Exchange has one constant, so both directions map to EPS_EXCHANGE.
                    INCOMING -> EPS_EXCHANGE
                    OUTGOING -> EPS_EXCHANGE
                }
                "merchant" -> when (direction) {
                    INCOMING -> MERCHANT_IN
                    OUTGOING -> MERCHANT_OUT
                }
                "check" -> when (direction) {
                    INCOMING -> CHECK_IN
                    OUTGOING -> CHECK_OUT
                }
                "cash_remittance" -> when (direction) {
                    // Cash remittance is mapped only when outgoing; an incoming one yields null.
                    INCOMING -> null
                    OUTGOING -> CASH_REMITTANCE
                }
                "bank_transfer" -> when (direction) {
                    INCOMING -> BANK_TRANSFER_IN
                    OUTGOING -> BANK_TRANSFER_OUT
                }
                "external_card" -> when (direction) {
                    INCOMING -> null
                    OUTGOING -> CARD_OUT
                }
                "card_load" -> when (direction) {
                    INCOMING -> null
                    // Outgoing card_load maps to the debit-card load, never to a virtual-card
                    // constant.
                    OUTGOING -> TransferType.EPS_CARD_DEBIT_LOAD
                }
                "card_unload" -> when (direction) {
                    // card_unload is the reverse case: only the incoming direction is mapped.
                    INCOMING -> TransferType.EPS_CARD_DEBIT_UNLOAD
                    OUTGOING -> null
                }
                "card_payment" -> when (direction) {
                    INCOMING -> null
                    OUTGOING -> TransferType.EPS_CARD_DEBIT_PAYMENT
                }
                "mobile" -> when (direction) {
                    INCOMING -> null
                    OUTGOING -> TransferType.MOBILE_OUT
                }
                "other", null -> when (direction) {
                    INCOMING -> null
                    OUTGOING -> null
                }
                "qiwi" -> when (direction) {
                    INCOMING -> null
                    OUTGOING -> TransferType.QIWI_OUT
                }
                "webmoney" -> when (direction) {
                    INCOMING -> WEBMONEY_IN
                    OUTGOING -> WEBMONEY_OUT
                }
                "ach" -> when (direction) {
                    INCOMING -> ACH_IN
                    OUTGOING -> ACH_OUT
                }
                else -> null
            }
        }
    }
}
