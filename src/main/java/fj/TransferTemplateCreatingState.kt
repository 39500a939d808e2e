/*
 * Mutable form state; clone() returns a new instance holding the same id, button flag and name.
 */
package fj

import app.store.CopyableState

data class TransferTemplateCreatingState(var accountHistoryID: String? = null, var buttonEnabled: Boolean = false,
                                 var templateName: String = ""): CopyableState {
    override fun clone(): CopyableState {
        return TransferTemplateCreatingState(accountHistoryID, buttonEnabled, templateName)
    }
}
