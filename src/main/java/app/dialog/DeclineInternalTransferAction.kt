package app.dialog

/**
 * Only triggers a back press. No decline request is sent here.
 */
suspend fun TransferIncomingP2PAcceptOrRejectFragment.declineInternalTransferAction() {
    requireActivity().onBackPressed()
}
