/*
 * For each chosen payout branch, sends a PayoutBranchChanged event to the fragment's presenter,
 * which must be non-null when called or this throws.
 */
package app.remittance.ui

import kotlin.jvm.internal.Lambda
import app.payout.PayoutBranch

class PayoutBranchHandler(
    val fragment: OutgoingEvtaTroGccFragment
) : Lambda<Unit>(1), Function1<PayoutBranch, Unit> {
    override fun invoke(payoutBranch: PayoutBranch) {
        val presenter = this.fragment.presenter!!
        presenter.notifyListener(TransferEvent.PayoutBranchChanged(payoutBranch))
    }
}
