package app.dialog

/**
 * Reloads the incoming transfers and the accounts, as after an accept, then goes back.
 */
suspend fun TransferIncomingP2PAcceptOrRejectFragment.declineInternalTransferAction() {
    reloadIncomingTransfersAndAccounts()
    requireActivity().onBackPressed()
}
