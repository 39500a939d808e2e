/*
 * A plain holder with no logic. The constructor stores each argument in the field of the same
 * name, and getRoot hands back the root. No view is looked up or changed here, so whatever calls
 * the constructor decides which view ends up in which field. The fields never change after
 * construction, so a binding stays tied to the one view tree it was built from.
 */
package app.binding2;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the transfer precheck screen, in the order its binding factory (PrecheckBindingFactory) finds them.
 */
public final class PrecheckBinding implements ViewBinding {

    /**
     * Private and reached only through getRoot. It is a separate field from motionLayout even
     * though both are MotionLayouts, because the constructor takes them as separate arguments, so
     * the two need not be the same view.
     */
    private final MotionLayout rootView;
    /**
     * Most fields are MaterialTextViews. A value field such as accountBalance has a label-prefixed
     * partner further down, such as labelAccountBalance. The label and the value are distinct
     * views and are set separately.
     */
    public final MaterialTextView accountBalance;
    public final MaterialTextView amount;
    public final AppBarLayout appBarLayout;
    public final MaterialTextView beneficiaryCardCountry;
    public final MaterialTextView beneficiaryCardNumber;
    public final MaterialTextView beneficiaryCountry;
    public final MaterialTextView beneficiaryMobileOperator;
    public final MaterialTextView beneficiaryPhoneCountry;
    public final MaterialTextView beneficiaryPhoneNumber;
    /**
     * The only button held here. It is typed as ExtendedFloatingActionButton, so a caller can set
     * its click listener, text or extended state without a cast.
     */
    public final ExtendedFloatingActionButton buttonConfirm;
    public final MaterialTextView cardNumber;
    /**
     * The screen's card views are cardSummary, cardSummarySmall and cardTransferDetails.
     * cardSummaryHeader and cardSummaryLayout use the expansionpanel library's header and layout
     * types instead.
     */
    public final MaterialCardView cardSummary;
    public final ExpansionHeader cardSummaryHeader;
    public final ExpansionLayout cardSummaryLayout;
    public final MaterialCardView cardSummarySmall;
    public final MaterialCardView cardTransferDetails;
    public final MaterialTextView fee;
    public final AppCompatImageView icon;
    public final MaterialTextView labelAccountBalance;
    public final MaterialTextView labelBeneficiaryCardCountry;
    public final MaterialTextView labelBeneficiaryCardNumber;
    public final MaterialTextView labelBeneficiaryCountry;
    public final MaterialTextView labelBeneficiaryMobileOperator;
    public final MaterialTextView labelBeneficiaryPhoneCountry;
    public final MaterialTextView labelBeneficiaryPhoneNumber;
    public final MaterialTextView labelCardNumber;
    public final MaterialTextView labelFee;
    public final MaterialTextView labelPayoutBranch;
    public final MaterialTextView labelPurposeOfPayment;
    public final MaterialTextView labelRate;
    public final MaterialTextView labelRecipient;
    public final MaterialTextView labelTotal;
    /**
     * labelTotalSmall and totalSmall mirror labelTotal and total by name but are distinct views,
     * so writing one total leaves the other unchanged.
     */
    public final MaterialTextView labelTotalSmall;
    public final MaterialTextView labelWalletName;
    /**
     * Typed as MotionLayout, so a caller can drive its transitions without a cast.
     */
    public final MotionLayout motionLayout;
    public final MaterialTextView payoutBranch;
    public final MaterialTextView purposeOfPayment;
    public final MaterialTextView rate;
    public final MaterialTextView recipient;
    public final NestedScrollView scrollView;
    public final MaterialToolbar toolbar;
    public final MaterialTextView total;
    public final MaterialTextView totalSmall;
    public final MaterialTextView walletName;

    /**
     * Takes all 45 views by position, with no null checks. Most neighbouring parameters share the
     * type MaterialTextView, so swapping two arguments still compiles but puts one view in the
     * other's field. The argument order must match this parameter list exactly.
     */
    public PrecheckBinding(MotionLayout rootView, MaterialTextView accountBalance, MaterialTextView amount, AppBarLayout appBarLayout, MaterialTextView beneficiaryCardCountry, MaterialTextView beneficiaryCardNumber, MaterialTextView beneficiaryCountry, MaterialTextView beneficiaryMobileOperator, MaterialTextView beneficiaryPhoneCountry, MaterialTextView beneficiaryPhoneNumber, ExtendedFloatingActionButton buttonConfirm, MaterialTextView cardNumber, MaterialCardView cardSummary, ExpansionHeader cardSummaryHeader, ExpansionLayout cardSummaryLayout, MaterialCardView cardSummarySmall, MaterialCardView cardTransferDetails, MaterialTextView fee, AppCompatImageView icon, MaterialTextView labelAccountBalance, MaterialTextView labelBeneficiaryCardCountry, MaterialTextView labelBeneficiaryCardNumber, MaterialTextView labelBeneficiaryCountry, MaterialTextView labelBeneficiaryMobileOperator, MaterialTextView labelBeneficiaryPhoneCountry, MaterialTextView labelBeneficiaryPhoneNumber, MaterialTextView labelCardNumber, MaterialTextView labelFee, MaterialTextView labelPayoutBranch, MaterialTextView labelPurposeOfPayment, MaterialTextView labelRate, MaterialTextView labelRecipient, MaterialTextView labelTotal, MaterialTextView labelTotalSmall, MaterialTextView labelWalletName, MotionLayout motionLayout, MaterialTextView payoutBranch, MaterialTextView purposeOfPayment, MaterialTextView rate, MaterialTextView recipient, NestedScrollView scrollView, MaterialToolbar toolbar, MaterialTextView total, MaterialTextView totalSmall, MaterialTextView walletName) {
        this.rootView = rootView;
        this.accountBalance = accountBalance;
        this.amount = amount;
        this.appBarLayout = appBarLayout;
        this.beneficiaryCardCountry = beneficiaryCardCountry;
        this.beneficiaryCardNumber = beneficiaryCardNumber;
        this.beneficiaryCountry = beneficiaryCountry;
        this.beneficiaryMobileOperator = beneficiaryMobileOperator;
        this.beneficiaryPhoneCountry = beneficiaryPhoneCountry;
        this.beneficiaryPhoneNumber = beneficiaryPhoneNumber;
        this.buttonConfirm = buttonConfirm;
        this.cardNumber = cardNumber;
        this.cardSummary = cardSummary;
        this.cardSummaryHeader = cardSummaryHeader;
        this.cardSummaryLayout = cardSummaryLayout;
        this.cardSummarySmall = cardSummarySmall;
        this.cardTransferDetails = cardTransferDetails;
        this.fee = fee;
        this.icon = icon;
        this.labelAccountBalance = labelAccountBalance;
        this.labelBeneficiaryCardCountry = labelBeneficiaryCardCountry;
        this.labelBeneficiaryCardNumber = labelBeneficiaryCardNumber;
        this.labelBeneficiaryCountry = labelBeneficiaryCountry;
        this.labelBeneficiaryMobileOperator = labelBeneficiaryMobileOperator;
        this.labelBeneficiaryPhoneCountry = labelBeneficiaryPhoneCountry;
        this.labelBeneficiaryPhoneNumber = labelBeneficiaryPhoneNumber;
        this.labelCardNumber = labelCardNumber;
        this.labelFee = labelFee;
        this.labelPayoutBranch = labelPayoutBranch;
        this.labelPurposeOfPayment = labelPurposeOfPayment;
        this.labelRate = labelRate;
        this.labelRecipient = labelRecipient;
        this.labelTotal = labelTotal;
        this.labelTotalSmall = labelTotalSmall;
        this.labelWalletName = labelWalletName;
        this.motionLayout = motionLayout;
        this.payoutBranch = payoutBranch;
        this.purposeOfPayment = purposeOfPayment;
        this.rate = rate;
        this.recipient = recipient;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.total = total;
        this.totalSmall = totalSmall;
        this.walletName = walletName;
    }

    /**
     * Narrows ViewBinding's View return type to MotionLayout, which Java allows for an override.
     * Callers holding a PrecheckBinding get the MotionLayout with no cast, while code typed as
     * ViewBinding still sees a View.
     */
    @Override
    public MotionLayout getRoot() {
        return rootView;
    }
}
