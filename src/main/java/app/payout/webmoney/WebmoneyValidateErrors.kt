/*
 * Holds seven mutable lists of error strings, one per Webmoney validation field; each starts
 * empty, and @JvmField exposes it as a plain public field for Java callers.
 */
package app.payout.webmoney

import api.errors.RequestState

class WebmoneyValidateErrors : RequestState() {
    @JvmField
    val accountIdErrors: MutableList<String> = mutableListOf()
    @JvmField
    val wmzNumberErrors: MutableList<String> = mutableListOf()
    @JvmField
    val amountErrors: MutableList<String> = mutableListOf()
    @JvmField
    val detailsErrors: MutableList<String> = mutableListOf()
    @JvmField
    val protectionCodeErrors: MutableList<String> = mutableListOf()
    @JvmField
    val protectionDaysErrors: MutableList<String> = mutableListOf()
    @JvmField
    val urgentErrors: MutableList<String> = mutableListOf()
}
