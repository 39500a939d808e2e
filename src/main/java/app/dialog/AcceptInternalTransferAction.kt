package app.dialog

import app.account.list.AccountListRequest
import app.dashboard.ProfileLoadCallback
import app.dashboard.ProfileLoadErrorCallback
import app.dashboard.TransferListCallback
import app.dashboard.TransferListErrorCallback
import app.p2p.P2pIncomingListRequest
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reloads the incoming transfers and the accounts, so the list, its badge and the balance show the
 * server's state, then goes back.
 */
suspend fun TransferIncomingP2PAcceptOrRejectFragment.acceptInternalTransferAction() {
    reloadIncomingTransfersAndAccounts()
    requireActivity().onBackPressed()
}

/** The incoming list and the accounts again from the server, as the dashboard's refresh loads them. */
internal suspend fun reloadIncomingTransfersAndAccounts() {
    suspendCancellableCoroutine<Any?> { continuation ->
        P2pIncomingListRequest().enqueue2(TransferListCallback(continuation), TransferListErrorCallback(continuation))
    }
    suspendCancellableCoroutine<Any?> { continuation ->
        AccountListRequest().executeWithCallbacks(ProfileLoadCallback(continuation), ProfileLoadErrorCallback(continuation))
    }
}
