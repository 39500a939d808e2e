package app.payout.webmoney

import api.errors.RequestState

/**
 * One message list per field sent by WebmoneyValidateRequest; every list starts empty.
 */
class WebmoneyValidateErrors : RequestState() {
    val accountIdErrors: MutableList<String> = mutableListOf()
    val wmzNumberErrors: MutableList<String> = mutableListOf()
    val amountErrors: MutableList<String> = mutableListOf()
    val detailsErrors: MutableList<String> = mutableListOf()
    val protectionCodeErrors: MutableList<String> = mutableListOf()
    val protectionDaysErrors: MutableList<String> = mutableListOf()
    val urgentErrors: MutableList<String> = mutableListOf()
}
