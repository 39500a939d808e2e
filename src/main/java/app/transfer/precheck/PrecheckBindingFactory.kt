/*
 * Builds a PrecheckBinding from a fragment's existing view. It looks up 43 child views by id, one
 * after another in alphabetical order of id name, and casts the root to MotionLayout partway
 * through. The lookups form one nested chain: each success leads to the next lookup, the only
 * successful exit builds the binding, and any null falls out of every level to a single throw. A
 * shared viewId variable carries the id last tried, and that is what lets the throw name the
 * missing view. The class has no fields, so nothing is kept between calls.
 */
package app.transfer.precheck

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.binding2.PrecheckBinding
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textview.MaterialTextView
import com.elrovel.R

/**
 * Implements the function type (Fragment) -> PrecheckBinding, so an instance can be passed
 * wherever such a function is expected and called as factory(fragment).
 */
class PrecheckBindingFactory : (Fragment) -> PrecheckBinding {
    /**
     * Must run only after the fragment has a view, because requireView throws
     * IllegalStateException when there is none. The result holds references into that particular
     * view, so a view recreated later needs a new call. Failure is always reported as an
     * exception, never as a null or partly filled binding.
     */
    override fun invoke(fragment: Fragment): PrecheckBinding {
        // Binds the fragment's view; fails with the name of the first child view that is missing.
        val view = fragment.requireView()
        // viewId is reassigned just before every lookup, so when the chain stops it still holds
        // the id whose lookup returned null. Moving an assignment after its lookup would make the
        // error name the previous view instead.
        var viewId = R.id.accountBalance
        // findChildViewById searches the root's children rather than the root itself, and it
        // returns null when the root is not a ViewGroup. In that case this first lookup fails and
        // accountBalance is the id reported.
        val accountBalance = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
        if (accountBalance != null) {
            viewId = R.id.amount
            // Each lookup runs only after every earlier one has succeeded, so at most one missing
            // id is reported. For example, if both amount and fee were absent, the message would
            // name amount and fee would never be searched.
            val amount = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
            if (amount != null) {
                viewId = R.id.appBarLayout
                // Ids are tried in the same order in which their views are passed to
                // PrecheckBinding at the end. Adding or removing a view means changing the lookup,
                // its nesting level and the argument list together.
                val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, viewId)
                if (appBarLayout != null) {
                    viewId = R.id.beneficiaryCardCountry
                    // The six beneficiary* ids come next, one after another in alphabetical order.
                    // Each becomes the constructor argument right after the previous one.
                    val beneficiaryCardCountry = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                    if (beneficiaryCardCountry != null) {
                        viewId = R.id.beneficiaryCardNumber
                        val beneficiaryCardNumber = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                        if (beneficiaryCardNumber != null) {
                            viewId = R.id.beneficiaryCountry
                            val beneficiaryCountry = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                            if (beneficiaryCountry != null) {
                                viewId = R.id.beneficiaryMobileOperator
                                val beneficiaryMobileOperator = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                if (beneficiaryMobileOperator != null) {
                                    viewId = R.id.beneficiaryPhoneCountry
                                    val beneficiaryPhoneCountry = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                    if (beneficiaryPhoneCountry != null) {
                                        viewId = R.id.beneficiaryPhoneNumber
                                        val beneficiaryPhoneNumber = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                        if (beneficiaryPhoneNumber != null) {
                                            // Example: if every view up to cardNumber is present
                                            // but buttonConfirm is not, viewId is
                                            // R.id.buttonConfirm when the chain unwinds, so the
                                            // exception text ends with that id's resource name.
                                            viewId = R.id.buttonConfirm
                                            // The search is by id alone; the type argument sets
                                            // only the declared type under which buttonConfirm is
                                            // handed to the binding.
                                            val buttonConfirm = ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, viewId)
                                            if (buttonConfirm != null) {
                                                viewId = R.id.cardNumber
                                                // cardNumber is the 11th lookup; reaching it means
                                                // all ten earlier views were found.
                                                val cardNumber = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                if (cardNumber != null) {
                                                    viewId = R.id.cardSummary
                                                    // cardSummary, cardSummarySmall and
                                                    // cardTransferDetails are each looked up as a
                                                    // MaterialCardView and checked separately, so any
                                                    // one of them missing stops the chain at its own
                                                    // name.
                                                    val cardSummary = ViewBindings.findChildViewById<MaterialCardView>(view, viewId)
                                                    if (cardSummary != null) {
                                                        viewId = R.id.cardSummaryHeader
                                                        // cardSummaryHeader and cardSummaryLayout come from
                                                        // the expansionpanel library. They are only found
                                                        // and handed over here; nothing in this factory
                                                        // links the header to the layout.
                                                        val cardSummaryHeader = ViewBindings.findChildViewById<ExpansionHeader>(view, viewId)
                                                        if (cardSummaryHeader != null) {
                                                            viewId = R.id.cardSummaryLayout
                                                            val cardSummaryLayout = ViewBindings.findChildViewById<ExpansionLayout>(view, viewId)
                                                            if (cardSummaryLayout != null) {
                                                                viewId = R.id.cardSummarySmall
                                                                val cardSummarySmall = ViewBindings.findChildViewById<MaterialCardView>(view, viewId)
                                                                if (cardSummarySmall != null) {
                                                                    viewId = R.id.cardTransferDetails
                                                                    val cardTransferDetails = ViewBindings.findChildViewById<MaterialCardView>(view, viewId)
                                                                    if (cardTransferDetails != null) {
                                                                        viewId = R.id.fee
                                                                        val fee = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                        if (fee != null) {
                                                                            viewId = R.id.icon
                                                                            // icon is the only image view in the chain, and like
                                                                            // the others it must be a descendant of the root,
                                                                            // not the root itself.
                                                                            val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, viewId)
                                                                            if (icon != null) {
                                                                                viewId = R.id.labelAccountBalance
                                                                                // From here sixteen label* ids follow in
                                                                                // alphabetical order, each with the same null check.
                                                                                // They fill the constructor slots from
                                                                                // labelAccountBalance through labelWalletName.
                                                                                val labelAccountBalance = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                if (labelAccountBalance != null) {
                                                                                    viewId = R.id.labelBeneficiaryCardCountry
                                                                                    val labelBeneficiaryCardCountry = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                    if (labelBeneficiaryCardCountry != null) {
                                                                                        viewId = R.id.labelBeneficiaryCardNumber
                                                                                        val labelBeneficiaryCardNumber = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                        if (labelBeneficiaryCardNumber != null) {
                                                                                            viewId = R.id.labelBeneficiaryCountry
                                                                                            val labelBeneficiaryCountry = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                            if (labelBeneficiaryCountry != null) {
                                                                                                viewId = R.id.labelBeneficiaryMobileOperator
                                                                                                val labelBeneficiaryMobileOperator = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                if (labelBeneficiaryMobileOperator != null) {
                                                                                                    viewId = R.id.labelBeneficiaryPhoneCountry
                                                                                                    val labelBeneficiaryPhoneCountry = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                    if (labelBeneficiaryPhoneCountry != null) {
                                                                                                        viewId = R.id.labelBeneficiaryPhoneNumber
                                                                                                        // labelBeneficiaryPhoneNumber is the 25th lookup;
                                                                                                        // reaching it means 24 views were already found.
                                                                                                        val labelBeneficiaryPhoneNumber = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                        if (labelBeneficiaryPhoneNumber != null) {
                                                                                                            viewId = R.id.labelCardNumber
                                                                                                            val labelCardNumber = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                            if (labelCardNumber != null) {
                                                                                                                viewId = R.id.labelFee
                                                                                                                val labelFee = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                if (labelFee != null) {
                                                                                                                    viewId = R.id.labelPayoutBranch
                                                                                                                    val labelPayoutBranch = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                    if (labelPayoutBranch != null) {
                                                                                                                        viewId = R.id.labelPurposeOfPayment
                                                                                                                        // labelPurposeOfPayment sorts after
                                                                                                                        // labelPayoutBranch because the two names differ
                                                                                                                        // first at "a" versus "u". Keeping this order keeps
                                                                                                                        // the lookups aligned with the argument positions.
                                                                                                                        val labelPurposeOfPayment = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                        if (labelPurposeOfPayment != null) {
                                                                                                                            viewId = R.id.labelRate
                                                                                                                            val labelRate = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                            if (labelRate != null) {
                                                                                                                                viewId = R.id.labelRecipient
                                                                                                                                val labelRecipient = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                if (labelRecipient != null) {
                                                                                                                                    viewId = R.id.labelTotal
                                                                                                                                    val labelTotal = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                    if (labelTotal != null) {
                                                                                                                                        viewId = R.id.labelTotalSmall
                                                                                                                                        // labelTotal and labelTotalSmall are separate ids
                                                                                                                                        // looked up separately, so a layout that has only
                                                                                                                                        // one of them fails at the other.
                                                                                                                                        val labelTotalSmall = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                        if (labelTotalSmall != null) {
                                                                                                                                            viewId = R.id.labelWalletName
                                                                                                                                            // labelWalletName is the 34th lookup, the last one
                                                                                                                                            // before the root is cast.
                                                                                                                                            val labelWalletName = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                            if (labelWalletName != null) {
                                                                                                                                                // The root is cast to MotionLayout only after the
                                                                                                                                                // first 34 lookups succeed, at the alphabetical
                                                                                                                                                // position of the name motionLayout. A root of
                                                                                                                                                // another type then throws ClassCastException rather
                                                                                                                                                // than the missing-view error. A root that is not a
                                                                                                                                                // ViewGroup never gets this far, because the first
                                                                                                                                                // lookup already fails.
                                                                                                                                                val motionLayout = view as MotionLayout
                                                                                                                                                viewId = R.id.payoutBranch
                                                                                                                                                // payoutBranch starts the nine lookups that follow
                                                                                                                                                // the cast. Like all the others, they search the
                                                                                                                                                // root's children, and the cast does not change
                                                                                                                                                // which views are found.
                                                                                                                                                val payoutBranch = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                                if (payoutBranch != null) {
                                                                                                                                                    viewId = R.id.purposeOfPayment
                                                                                                                                                    val purposeOfPayment = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                                    if (purposeOfPayment != null) {
                                                                                                                                                        viewId = R.id.rate
                                                                                                                                                        val rate = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                                        if (rate != null) {
                                                                                                                                                            viewId = R.id.recipient
                                                                                                                                                            val recipient = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                                            if (recipient != null) {
                                                                                                                                                                viewId = R.id.scrollView
                                                                                                                                                                // scrollView is requested as NestedScrollView, and
                                                                                                                                                                // toolbar next as MaterialToolbar. Both are plain
                                                                                                                                                                // children found by id; they are not created or
                                                                                                                                                                // configured here.
                                                                                                                                                                val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, viewId)
                                                                                                                                                                if (scrollView != null) {
                                                                                                                                                                    viewId = R.id.toolbar
                                                                                                                                                                    val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, viewId)
                                                                                                                                                                    if (toolbar != null) {
                                                                                                                                                                        viewId = R.id.total
                                                                                                                                                                        // total and totalSmall mirror labelTotal and
                                                                                                                                                                        // labelTotalSmall: they are two independent ids, and
                                                                                                                                                                        // each must be present.
                                                                                                                                                                        val total = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                                                        if (total != null) {
                                                                                                                                                                            viewId = R.id.totalSmall
                                                                                                                                                                            val totalSmall = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                                                            if (totalSmall != null) {
                                                                                                                                                                                viewId = R.id.walletName
                                                                                                                                                                                // walletName is the 43rd and last lookup. Control
                                                                                                                                                                                // reaches the return only when it is non-null, so
                                                                                                                                                                                // the binding is never built with a missing view.
                                                                                                                                                                                val walletName = ViewBindings.findChildViewById<MaterialTextView>(view, viewId)
                                                                                                                                                                                if (walletName != null) {
                                                                                                                                                                                    // The arguments follow the lookup order, with the
                                                                                                                                                                                    // root passed first and again between
                                                                                                                                                                                    // labelWalletName and payoutBranch, 45 values in
                                                                                                                                                                                    // all. The call is positional, so PrecheckBinding's
                                                                                                                                                                                    // parameters must line up with these positions.
                                                                                                                                                                                    return PrecheckBinding(motionLayout, accountBalance, amount, appBarLayout, beneficiaryCardCountry, beneficiaryCardNumber, beneficiaryCountry, beneficiaryMobileOperator, beneficiaryPhoneCountry, beneficiaryPhoneNumber, buttonConfirm, cardNumber, cardSummary, cardSummaryHeader, cardSummaryLayout, cardSummarySmall, cardTransferDetails, fee, icon, labelAccountBalance, labelBeneficiaryCardCountry, labelBeneficiaryCardNumber, labelBeneficiaryCountry, labelBeneficiaryMobileOperator, labelBeneficiaryPhoneCountry, labelBeneficiaryPhoneNumber, labelCardNumber, labelFee, labelPayoutBranch, labelPurposeOfPayment, labelRate, labelRecipient, labelTotal, labelTotalSmall, labelWalletName, motionLayout, payoutBranch, purposeOfPayment, rate, recipient, scrollView, toolbar, total, totalSmall, walletName)
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null, because the single success path
        // returns. getResourceName turns the saved id into package:type/entry form; for example,
        // the result ends in id/walletName when only walletName is missing.
        val resourceName = view.resources.getResourceName(viewId)
        // The message is the fixed prefix followed by that name. Callers that want to handle a
        // layout mismatch must catch NullPointerException, or ClassCastException for a root of the
        // wrong type.
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
