/*
 * Shows a pending incoming internal transfer as a receipt, with accept and cancel buttons under
 * it. onViewCreated reads the transfer id from the arguments, loads the record from the
 * incoming-transfer repository and embeds a ReceiptFragment filled from it. Accept loads the
 * record again and asks for a protection code in a dialog when the transfer needs one. It then
 * hands the id and the code, or null, to confirmTransfer, which queues a P2pAcceptRequest. Cancel
 * asks for a yes/no confirmation first.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.elrovel.databinding.TransferIncomingP2pAcceptOrRejectBinding as DualButtonBarBinding
import app.p2p.P2pAcceptRequest
import app.receipt.ReceiptFragment
import app.services.ServiceLocator
import app.transfer.dialog.ButtonClickListener
import model.InputP2P
import com.elrovel.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.functions.Function1
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import by.kirich1409.viewbindingdelegate.viewBinding
import app.util.onClick as bindClick
import app.callback.Callback
import androidx.viewbinding.ViewBindings as ViewFinder

class TransferIncomingP2PAcceptOrRejectFragment :
    Fragment(R.layout.transfer__incoming__p2p__accept_or_reject) {
    /**
     * Bound lazily through AcceptOrRejectBindingFactory, so it can only be read once the fragment
     * has a view.
     */
    val binding: DualButtonBarBinding by viewBinding(AcceptOrRejectBindingFactory())

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        val arguments = requireArguments()
        // -1 is the marker for an absent id, so a launch without this argument fails at once with
        // IllegalStateException.
        val transferId =
            arguments.getLong("BUNDLE_KEY_INTERNAL_TRANSFER_ID", -1)

        if (transferId == -1L) {
            throw IllegalStateException()
        }

        // The header is turned off because the toolbar of this screen already serves as the title.
        val fragment = ReceiptFragment().apply {
            showHeader = false
        }

        val input: InputP2P? =
            ServiceLocator.transferIncomingP2PRepository!!.readBlocking { findById(transferId) }

        val arguments1 = Bundle().apply {
            // The record must exist here: a null from findById makes the non-null assertion throw
            // before any view is filled. Status and category are fixed strings, so the receipt
            // always shows this transfer as pending under the same category, whatever the record
            // holds.
            putLong("TRANSACTION_HISTORY_ID", input!!.id)
            putLong("TIMESTAMP", input.timestamp)
            putString("STATUS", "Pending")
            putString("DESCRIPTION", input.description)
            putString("CURRENCY", input.currency)
            putString("AMOUNT", input.amount)
            putString("FEE", input.fee)
            putString("CATEGORY", "EPS_P2P_OUT")
            putString("RECIPIENT_WALLET", input.recipientWallet)
            putString("SENDER_WALLET", input.senderWallet)
        }

        fragment.arguments = arguments1

        // replace puts the receipt into the fragmentReceipt container. Because this runs on each
        // onViewCreated, a recreated view gets a fresh receipt rather than a second one stacked on
        // top.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentReceipt, fragment, null)
        transaction.commit()

        // The id is read again from the fragment's arguments. Here a missing value falls back to
        // -1 and shows a Snackbar instead of throwing as onViewCreated does.
        binding.buttonAccept.bindClick { _ ->
            val transferId = this.arguments?.getLong("BUNDLE_KEY_INTERNAL_TRANSFER_ID", -1) ?: -1L

            if (transferId == -1L) {
                val rootView = requireView()
                // In the Material Snackbar, a duration of 0 is LENGTH_LONG.
                Snackbar.make(rootView, rootView.resources.getText(R.string.error__something_went_wrong), 0)
                    .show()
                return@bindClick
            }

            // The record is fetched again at click time, so a transfer removed since the screen
            // opened shows the error Snackbar instead of being accepted.
            val transfer = ServiceLocator.transferIncomingP2PRepository!!
                .readBlocking { findById(transferId) }

            if (transfer == null) {
                val rootView = requireView()
                Snackbar.make(rootView, rootView.resources.getText(R.string.error__something_went_wrong), 0)
                    .show()
                return@bindClick
            }

            // With a code, confirmTransfer is reached only through the dialog's callback. Without
            // one, it is called straight away with a null code.
            if (transfer.requiresProtectionCode()) {
                val protectionCodeDialog = DialogHolder()
                val context = context!!
                // The callback holds the transfer id, so the code entered in the dialog is sent
                // for the same transfer that was checked above.
                protectionCodeDialog.callback = Callback { code -> confirmTransfer(transferId, code) }
                if (protectionCodeDialog.dialog == null) {
                    val builder = AlertDialogBuilder(context)
                    builder.setCancelable(true)
                    val titledBuilder =
                        builder.setTitle(context.getString(R.string.dialog__internal_transfer__protection_code__title))
                    val params = titledBuilder
                    params.setView(null)
                    // The layout id set here replaces the null view set just before, so the dialog
                    // body comes from the protection-code layout.
                    params.setView(R.layout.transfer__incoming__p2p__protection_code_dialog)
                    titledBuilder.setNegativeButton(
                        context.getString(R.string.dialog_favourites_template_rename__button_cancel),
                        EmptyClickListener.INSTANCE
                    )
                    titledBuilder.setPositiveButton(
                        context.getString(R.string.dialog__internal_transfer__protection_code__button_ok),
                        ButtonClickListener(protectionCodeDialog)
                    )
                    val listenerParams = titledBuilder
                    listenerParams.setOnCancelListener(EmptyCancelListener.INSTANCE)
                    listenerParams.setOnDismissListener(EmptyDismissListener.INSTANCE)
                    val alertDialog = titledBuilder.create()
                    // The dialog is stored in the holder before it is shown, so the holder refers
                    // to it while it is open.
                    protectionCodeDialog.dialog = alertDialog
                    alertDialog.show()
                }
            } else {
                confirmTransfer(transferId, null)
            }
        }

        binding.buttonCancel.bindClick {
            val builder = AlertDialogBuilder(requireContext())
            builder.setMessage(R.string.fragment_internal_transfers_p2p__accept_or_decline__dialog_confirmation__message)
            // Yes hands the fragment itself to the listener; No uses the shared DISMISS listener.
            builder.setPositiveButton(R.string.yes, ButtonClickListener(this))
                .setNegativeButton(R.string.no, ActionClickListener.DISMISS)
                .show()
        }
    }

    /**
     * Sends the accept request for one transfer, with an optional protection code. activate() on
     * the activity manager is called first, before the request is queued.
     */
    fun confirmTransfer(transferId: Long, protectionCode: String?) {
        ServiceLocator.activityManager!!.activate()

        P2pAcceptRequest().apply {
            this.transferId = transferId
            this.protectionCode = protectionCode
        }.enqueue2(
            DialogCallback(this, 0),
            DialogCallback(this, 1)
        )
    }

    /**
     * Looks up the four required child views in a fixed order. id always holds the view being
     * looked for, so when the chain breaks the exception names the first missing one. For example,
     * with buttonCancel absent, id is R.id.buttonCancel and the message shows its resource name.
     * The root must be a CoordinatorLayout, or the cast fails.
     */
    private class AcceptOrRejectBindingFactory : (Fragment) -> DualButtonBarBinding {
        override fun invoke(fragment: Fragment): DualButtonBarBinding {
            val view = fragment.requireView()
            var id = R.id.buttonAccept
            val buttonAccept = ViewFinder.findChildViewById(view, R.id.buttonAccept) as MaterialButton?
            if (buttonAccept != null) {
                id = R.id.buttonCancel
                val buttonCancel = ViewFinder.findChildViewById(view, R.id.buttonCancel) as MaterialButton?
                if (buttonCancel != null) {
                    id = R.id.fragmentReceipt
                    val fragmentReceipt = ViewFinder.findChildViewById(view, R.id.fragmentReceipt) as FrameLayout?
                    if (fragmentReceipt != null) {
                        id = R.id.toolbar
                        val toolbar = ViewFinder.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
                        if (toolbar != null) {
                            return DualButtonBarBinding(
                                view as CoordinatorLayout,
                                buttonAccept,
                                buttonCancel,
                                fragmentReceipt,
                                toolbar
                            )
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
