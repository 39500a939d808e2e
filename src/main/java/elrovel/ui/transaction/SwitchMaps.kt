/*
 * Keeps, as int arrays indexed by enum ordinal, the case numbers that the transfer list's switches
 * use to pick an icon or a form, along with the list's title lookup and its screen factories. Each
 * array is built by SwitchMaps.cases, which gives it one slot per enum constant and then lets a
 * block set the known cases. Slots are found through .ordinal and sized by values().size when the
 * object first loads, so reordering or adding enum constants moves the entries with them.
 */
package elrovel.ui.transaction

import app.transfer.model.TransferOutType
import app.transfertype.TransferType
import android.os.Bundle
import screens.Screen

/**
 * Case numbers of the transfer list's icon switches, indexed by the enum's ordinal. A constant
 * without a case maps to -1.
 */
object SwitchMaps {

    /**
     * Twenty cases, numbered 1 to 20 in the order written here rather than in TransferOutType's
     * order; QIWI_OUT's slot holds 20.
     */
    val templateType = cases(TransferOutType.values().size) {
        this[TransferOutType.ACH_OUT.ordinal] = 1
        this[TransferOutType.BANK_DEPOSIT_OUT.ordinal] = 2
        this[TransferOutType.BANK_DEPOSIT_OUT_GCC.ordinal] = 3
        this[TransferOutType.BANK_DEPOSIT_OUT_CONTACT.ordinal] = 4
        this[TransferOutType.CASH_REMITTANCE_OUT_CONTACT.ordinal] = 5
        this[TransferOutType.CASH_REMITTANCE_OUT_GCC.ordinal] = 6
        this[TransferOutType.CASH_REMITTANCE_OUT_PRIVAT_BANK.ordinal] = 7
        this[TransferOutType.CASH_REMITTANCE_OUT_UA.ordinal] = 8
        this[TransferOutType.CHECK_USA_OUT.ordinal] = 9
        this[TransferOutType.DING_CONNECT_OUT.ordinal] = 10
        this[TransferOutType.EPS_CARD_LOAD.ordinal] = 11
        this[TransferOutType.EPS_EXCHANGE.ordinal] = 12
        this[TransferOutType.CARD_OUT.ordinal] = 13
        this[TransferOutType.P2P_OUT.ordinal] = 14
        this[TransferOutType.WIRE_OUT.ordinal] = 15
        this[TransferOutType.WIRE_OUT_COMPANY.ordinal] = 16
        this[TransferOutType.WIRE_OUT_JUR.ordinal] = 17
        this[TransferOutType.WIRE_OUT_PERSONAL.ordinal] = 18
        this[TransferOutType.WEBMONEY_OUT.ordinal] = 19
        this[TransferOutType.QIWI_OUT.ordinal] = 20
    }

    /**
     * Twenty-six cases, numbered in the order of these lines, so ACH_IN gets 1 and ACH_OUT gets
     * 13. These numbers belong to the icon switch only and are unrelated to ScreenMaps' numbers.
     */
    val transferType = cases(TransferType.values().size) {
        this[TransferType.ACH_IN.ordinal] = 1
        this[TransferType.CHECK_IN.ordinal] = 2
        this[TransferType.EPS_CARD_DEBIT_UNLOAD.ordinal] = 3
        this[TransferType.EPS_CARD_VIRTUAL_LOAD.ordinal] = 4
        this[TransferType.EPS_P2P_OUT.ordinal] = 5
        this[TransferType.MERCHANT_IN.ordinal] = 6
        this[TransferType.MERCHANT_OUT.ordinal] = 7
        this[TransferType.WEBMONEY_IN.ordinal] = 8
        this[TransferType.BANK_TRANSFER_IN.ordinal] = 9
        this[TransferType.EPS_CRYPTO_BUY.ordinal] = 10
        this[TransferType.EPS_CRYPTO_SELL.ordinal] = 11
        this[TransferType.EPS_EXCHANGE.ordinal] = 12
        this[TransferType.ACH_OUT.ordinal] = 13
        this[TransferType.CARD_OUT.ordinal] = 14
        this[TransferType.CASH_REMITTANCE.ordinal] = 15
        this[TransferType.CHECK_OUT.ordinal] = 16
        this[TransferType.DENGI_ONLINE_OUT.ordinal] = 17
        this[TransferType.EPS_CARD_DEBIT_LOAD.ordinal] = 18
        this[TransferType.EPS_CARD_DEBIT_PAYMENT.ordinal] = 19
        this[TransferType.EPS_CARD_VIRTUAL_PAYMENT.ordinal] = 20
        this[TransferType.EPS_CARD_VIRTUAL_UNLOAD.ordinal] = 21
        this[TransferType.MOBILE_OUT.ordinal] = 22
        this[TransferType.EPS_P2P_IN.ordinal] = 23
        this[TransferType.QIWI_OUT.ordinal] = 24
        this[TransferType.WEBMONEY_OUT.ordinal] = 25
        this[TransferType.BANK_TRANSFER_OUT.ordinal] = 26
    }

    /**
     * Example: cases(3) { this[1] = 5 } gives [-1, 5, -1]. The block runs once on the new array,
     * and an index at or past size throws ArrayIndexOutOfBoundsException.
     */
    internal fun cases(size: Int, fill: IntArray.() -> Unit) = IntArray(size) { -1 }.apply(fill)
}

/**
 * Case numbers of the transfer list's screen switch, indexed by TransferType's ordinal: the form
 * that each transfer type opens. A type without a case maps to -1.
 */
object ScreenMaps {

    /**
     * Only nine types have a case. EPS_CARD_DEBIT_LOAD is 1 here but 18 in
     * SwitchMaps.transferType, and ACH_IN, which has no line, reads -1.
     */
    val transferType = SwitchMaps.cases(TransferType.values().size) {
        this[TransferType.EPS_CARD_DEBIT_LOAD.ordinal] = 1
        this[TransferType.EPS_CARD_DEBIT_UNLOAD.ordinal] = 2
        this[TransferType.EPS_EXCHANGE.ordinal] = 3
        this[TransferType.CARD_OUT.ordinal] = 4
        this[TransferType.CASH_REMITTANCE.ordinal] = 5
        this[TransferType.EPS_P2P_OUT.ordinal] = 6
        this[TransferType.MOBILE_OUT.ordinal] = 7
        this[TransferType.EPS_CARD_VIRTUAL_LOAD.ordinal] = 8
        this[TransferType.WEBMONEY_OUT.ordinal] = 9
    }
}

/**
 * The title of each transfer type, as the string resource that getTransactionTypeLabel gives.
 */
object TransactionTypeLabels {

    /**
     * Delegates unchanged, so a type's title is whatever getTransactionTypeLabel returns for it.
     */
    fun titleOf(type: TransferType) = getTransactionTypeLabel(type)
}

/**
 * The transfer forms that the transfer list opens, each built with the list's arguments.
 */
object TransferScreens {

    /**
     * Each factory passes args, null included, to its Screen unchanged; only TransferSubmit below
     * drops them.
     */
    fun TransferForm(args: Bundle?) = Screen.BundleScreenY(args)

    fun TransferEntry(args: Bundle?) = Screen.BundleScreenA(args)

    fun TransferOutgoingCard(args: Bundle?) = Screen.BundleScreenB(args)

    fun TransferOrder(args: Bundle?) = Screen.BundleScreenE(args)

    fun TransferPayment(args: Bundle?) = Screen.BundleScreenD(args)

    fun TransferSend(args: Bundle?) = Screen.BundleScreenZ(args)

    /** The WebMoney form takes its template through its own arguments, not this Bundle. */
    fun TransferSubmit(args: Bundle?) = Screen.TemplateScreen(null)
}
