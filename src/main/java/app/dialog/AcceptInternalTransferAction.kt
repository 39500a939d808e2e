package app.dialog

/**
 * Only triggers a back press. No transfer request is sent here.
 */
suspend fun TransferIncomingP2PAcceptOrRejectFragment.acceptInternalTransferAction() {
    requireActivity().onBackPressed()
}
