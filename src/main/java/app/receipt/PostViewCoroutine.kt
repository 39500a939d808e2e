package app.receipt

import tasks.PostCallbacks

/**
 * Posts a shared runnable to the fragment's view; requireView throws when no view exists.
 */
private fun TransferReceiptFragment.postView() {
  requireView().post(PostCallbacks.viewRunnable)
}
