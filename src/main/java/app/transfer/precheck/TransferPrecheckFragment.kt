/*
 * Shows a read-only summary of one pending transfer, then runs it after the user authenticates.
 * onViewCreated finds whichever known argument Parcelable the bundle holds, copies its amounts,
 * fee, balance, rate and recipient into local values, and fills the rows, hiding empty rows and
 * their labels. Confirm moves the motion layout to the authentication state. The authentication
 * payload sets pendingState to Submit or Edit, and the host's later closing result either builds
 * and executes the matching request or reopens the summary. Results come back through
 * activity-level fragment results, and leaving the screen sets pendingAction, plays the hide
 * transition and publishes that action to the parent fragment manager.
 */
package app.transfer.precheck

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import api.errors.ApiError
import api.errors.ApiRequest
import api.errors.StringError
import api.errors.StringListError
import app.blur.BlurFragment2
import app.ui.click.HomeFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import errordialog.ErrorDialogFragment
import app.progress.ProgressFragment
import app.externalcard.ExternalCardTransferRequest as CardRequest
import app.fee.SyroLioRequest
import app.remittance.contact.EvtaTroViaContactRequest
import exchange.request.ExchangeRequest
import app.card.load.CardLoadRequest
import app.topup.ding.MobileTopUpRequest
import app.request.p2p.P2PTransferRequest
import app.remittance.api.EvtaTroRequest
import app.request.unload.CardUnloadRequest
import app.payout.webmoney.WebmoneyOutRequest
import app.services.ServiceLocator
import app.transfer.args.TransferSuccessFragment
import app.transfer.args.TransferSuccessFragmentArgument
import app.transfer3.TransferFailureFragment
import app.transfer3.TransferFailureFragmentArgument
import app.transfertype.TransferType
import app.util.onClick
import elrovel.player.ui.DialogClickListener
import elrovel.data.repository.AccountRepository
import app.money.CurrencyUnit
import elrovel.dingconnect.DingConnectCountry
import elrovel.dingconnect.DingConnectProvider
import elrovel.dingconnect.DingConnectRegion
import app.utils.currency.SpacedNumberFormatter
import com.elrovel.R
import com.elrovel.databinding.TransferPrecheckBinding
import elrovel.ui.transaction.getTransactionTypeLabel
import screens.Screen
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/**
 * Hosts the summary and the whole confirm flow. Its state lives in pendingState, pendingAction and
 * the locals that the listeners registered in onViewCreated capture.
 */
class TransferPrecheckFragment :
    Fragment(R.layout.transfer__precheck) {

    /**
     * The viewBinding delegate binds this to the fragment's view, so it can only be used while
     * that view exists. The fragment-result and back listeners that touch it are registered with
     * viewLifecycleOwner for that reason.
     */
    private val binding: TransferPrecheckBinding by viewBinding(TransferPrecheckBinding::bind)

    /**
     * Outcome of the authentication and submit steps. The BlurFragment2.Command2.PrecheckParcel
     * and ProgressFragment.TransitionResult.HideResult handlers read it to decide where to go.
     */
    @JvmField
    internal var pendingState: PrecheckState? = null
    /**
     * Set to OnBackPressed or TransferCompleted just before each transitionToState(R.id.hide) call
     * in this class. The hide completion handler publishes it to the parent, and a null value
     * there throws IllegalStateException.
     */
    private var pendingAction: Result? = null

    /**
     * Stores the failure before closing the progress screen, so the ProgressFragment.TransitionResult.HideResult
     * handler finds a Result when it runs. Result takes the category but does not keep it, and the
     * error screen uses accountCategory from onViewCreated instead. value may be null, which
     * routes to the error dialog.
     */
    fun sendResult(category: TransferType, value: ApiError?) {
        val state = PrecheckState.Result(category, value)
        pendingState = state
        // DismissResult is an object, so the same instance is parcelled every time. The result key
        // and the bundle entry are both its class name, and a listener on the activity's fragment
        // manager must use that key to receive it.
        val command = ProgressFragment.FragmentResult.DismissResult
        requireActivity().supportFragmentManager.setFragmentResult(
            ProgressFragment.FragmentResult.DismissResult::class.java.name,
            Bundle().apply { putParcelable(ProgressFragment.FragmentResult.DismissResult::class.java.name, command) },
        )
    }

    /**
     * Submit and Edit are written by the authentication payload listener, and Result is written by
     * sendResult. Success carries the argument that the HideResult handler hands to
     * Screen.ArgumentScreen. A state that a handler does not expect, including null, makes that
     * handler throw IllegalStateException.
     */
    internal sealed class PrecheckState {
        /**
         * Set when the authentication payload is SuccessUiState.
         */
        object Submit : PrecheckState()

        /**
         * Set when the authentication payload is CancelledUiState.
         */
        object Edit : PrecheckState()

        // The category is only checked, not kept.
        class Result(category: TransferType, val target: ApiError?) : PrecheckState()

        class Success(val argument: TransferSuccessFragmentArgument) : PrecheckState()
    }

    /**
     * The lint suppression covers the rate row, whose text is joined from values and currency
     * codes at runtime.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen cannot work without arguments, so a missing bundle throws
        // IllegalStateException at once, before any view is filled.
        val variation = arguments ?: throw IllegalStateException()
        // One formatter serves the amount, total, balance and fee rows, and each call passes that
        // currency's scale separately.
        val paymentFormatter = SpacedNumberFormatter()
        // These locals start as null and are filled by whichever argument block below finds its
        // Parcelable. A value that no block sets stays null, and its row is hidden later. If a
        // bundle held several argument types, later blocks would overwrite earlier values.
        // accountCategory is also captured by the HideResult listener for the failure screen.
        var accountCategory: TransferType? = null
        var amountCurrencyCode: String? = null
        var totalCurrencyCode: String? = null
        var balanceCurrencyCode: String? = null
        var feeCurrencyCode: String? = null
        var rateLeft: BigDecimal? = null
        var totalValue: BigDecimal? = null
        var cardNumberText: String? = null
        var feeValue: BigDecimal? = null
        var recipientText: String? = null
        var amountValue: BigDecimal? = null
        var walletNameText: String? = null
        var balanceValue: BigDecimal? = null
        var rateRightCode: String? = null
        var rateLeftCode: String? = null
        var rateRight: BigDecimal? = null
        // Each argument type is stored under its own class name. For card-to-wallet, the source
        // card supplies the card number row and the destination wallet supplies the recipient
        // name. No balance or rate values are set for this type.
        variation.getParcelable<TransferPrecheckCardToWalletArgs>(TransferPrecheckCardToWalletArgs::class.java.name)?.run {
            // Both lookups use !!, so a null repository or a null lookup result throws
            // NullPointerException. A non-numeric id throws NumberFormatException inside
            // findAccount.
            val card = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountFromID) }!!
            val wallet = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountToID) }!!
            // isCardVirtual picks the virtual or the debit unload category, and that category
            // later drives the toolbar title.
            accountCategory = if (isCardVirtual) {
                TransferType.EPS_CARD_VIRTUAL_UNLOAD
            } else {
                TransferType.EPS_CARD_DEBIT_UNLOAD
            }
            recipientText = wallet.name
            amountValue = amount
            amountCurrencyCode = amountCurrency
            cardNumberText = card.maskedNumber
            totalValue = total
            totalCurrencyCode = totalCurrency
            feeValue = fee
            feeCurrencyCode = feeCurrency
        }
        // For wallet-to-card, the recipient row shows the card's masked number, while the source
        // wallet's name and balance fill the wallet rows. This type also carries the exchange rate
        // pair.
        variation.getParcelable<TransferPrecheckWalletToCardArgs>(TransferPrecheckWalletToCardArgs::class.java.name)?.run {
            val wallet = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountFromID) }!!
            val card = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountToID) }!!
            accountCategory = if (isCardVirtual) {
                TransferType.EPS_CARD_VIRTUAL_LOAD
            } else {
                TransferType.EPS_CARD_DEBIT_LOAD
            }
            recipientText = card.maskedNumber
            amountValue = amount
            amountCurrencyCode = amountCurrency
            totalValue = total
            totalCurrencyCode = totalCurrency
            walletNameText = wallet.name
            // toBigDecimalOrNull turns a missing or non-numeric balance into null instead of
            // throwing. The later blocks read the balance the same way.
            balanceValue = wallet.balance?.toBigDecimalOrNull()
            // The balance is shown in the wallet's own currency, which can differ from the
            // amount's currency.
            balanceCurrencyCode = wallet.currency
            feeValue = fee
            feeCurrencyCode = feeCurrency
            rateLeft = rateLeftValue
            rateLeftCode = rateLeftCurrency
            rateRight = rateRightValue
            rateRightCode = rateRightCurrency
        }
        // Wallet-to-wallet is shown as an exchange. The destination wallet's name is the
        // recipient, and the source wallet supplies the name and balance rows.
        variation.getParcelable<TransferPrecheckWalletToWalletArgs>(TransferPrecheckWalletToWalletArgs::class.java.name)?.run {
            val wallet = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountFromID) }!!
            val anotherWallet = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountToID) }!!
            accountCategory = TransferType.EPS_EXCHANGE
            recipientText = anotherWallet.name
            amountValue = amount
            amountCurrencyCode = amountCurrency
            totalValue = total
            totalCurrencyCode = totalCurrency
            walletNameText = wallet.name
            balanceValue = wallet.balance?.toBigDecimalOrNull()
            balanceCurrencyCode = wallet.currency
            feeValue = fee
            feeCurrencyCode = feeCurrency
            rateLeft = rateLeftValue
            rateLeftCode = rateLeftCurrency
            rateRight = rateRightValue
            rateRightCode = rateRightCurrency
        }
        // For an outgoing card transfer, the summary shows amountFrom, while the request built on
        // submit also sends amountTo. The single account lookup fills the wallet rows.
        variation.getParcelable<TransferPrecheckFragmentArgumentOutgoingCard>(TransferPrecheckFragmentArgumentOutgoingCard::class.java.name)?.run {
            val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
            accountCategory = TransferType.CARD_OUT
            recipientText = cardHolder
            amountValue = amountFrom
            amountCurrencyCode = amountFromCurrency
            totalValue = total
            totalCurrencyCode = totalCurrency
            walletNameText = account.name
            balanceValue = account.balance?.toBigDecimalOrNull()
            balanceCurrencyCode = account.currency
            feeValue = fee
            feeCurrencyCode = feeCurrency
            feeCurrencyCode = feeCurrency
            rateLeft = rateLeftValue
            rateLeftCode = rateLeftCurrency
            rateRight = rateRightValue
            rateRightCode = rateRightCurrency
            binding.beneficiaryCardCountry.text = cardCountry.name
            // Each detail row follows one pattern: set the text, show the value only when the text
            // is non-empty, then let its label copy that visibility. A null or empty field
            // therefore removes the whole row.
            binding.beneficiaryCardCountry.isVisible = binding.beneficiaryCardCountry.text.isNullOrEmpty().not()
            binding.labelBeneficiaryCardCountry.isVisible = binding.beneficiaryCardCountry.isVisible
            binding.beneficiaryCardNumber.text = cardNumber
            binding.beneficiaryCardNumber.isVisible = binding.beneficiaryCardNumber.text.isNullOrEmpty().not()
            binding.labelBeneficiaryCardNumber.isVisible = binding.beneficiaryCardNumber.isVisible
            binding.purposeOfPayment.text = purposeOfPayment
            binding.purposeOfPayment.isVisible = binding.purposeOfPayment.text.isNullOrEmpty().not()
            binding.labelPurposeOfPayment.isVisible = binding.purposeOfPayment.isVisible
            // The details group is switched on here and in the other outgoing blocks. The
            // card-load, card-unload and exchange blocks leave it as the layout sets it.
            binding.cardTransferDetails.isVisible = true
        }
        // Contact remittance sets no recipientText, so the recipient row and its label stay hidden
        // unless another block set them. No rate values are set here either.
        variation.getParcelable<TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact>(TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact::class.java.name)?.run {
            val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
            accountCategory = TransferType.CASH_REMITTANCE
            amountValue = amountFrom
            amountCurrencyCode = amountFromCurrency
            totalValue = total
            totalCurrencyCode = totalCurrency
            walletNameText = account.name
            // A missing or non-numeric balance falls back to null, as in the card and exchange
            // blocks.
            balanceValue = account.balance?.toBigDecimalOrNull()
            balanceCurrencyCode = account.currency
            feeValue = fee
            feeCurrencyCode = feeCurrency
            binding.beneficiaryCountry.text = country.name
            binding.beneficiaryCountry.isVisible = binding.beneficiaryCountry.text.isNullOrEmpty().not()
            binding.labelBeneficiaryCountry.isVisible = binding.beneficiaryCountry.isVisible
            binding.purposeOfPayment.text = purposeOfPayment
            binding.purposeOfPayment.isVisible = binding.purposeOfPayment.text.isNullOrEmpty().not()
            binding.labelPurposeOfPayment.isVisible = binding.purposeOfPayment.isVisible
            binding.cardTransferDetails.isVisible = true
        }
        // GCC remittance shows purposeOfPayment.name in the summary, while the request sent on
        // submit uses purposeOfPayment.code.
        variation.getParcelable<OutgoingEvtaTroViaGccArgs>(OutgoingEvtaTroViaGccArgs::class.java.name)?.run {
            val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
            accountCategory = TransferType.CASH_REMITTANCE
            // Name parts are joined with single spaces, and empty or null parts are skipped. For
            // example, first "A", middle null, last "B" and fourth "" give "A B".
            recipientText = buildString {
                if (receiverNameFirst.isNotEmpty()) append(receiverNameFirst)
                if (receiverNameMiddle.isNullOrEmpty().not()) append(" $receiverNameMiddle")
                if (receiverNameLast.isNotEmpty()) append(" $receiverNameLast")
                if (receiverNameFourth.isNullOrEmpty().not()) append(" $receiverNameFourth")
            }
            amountValue = amountFrom
            amountCurrencyCode = amountFromCurrency
            totalValue = total
            totalCurrencyCode = totalCurrency
            walletNameText = account.name
            balanceValue = account.balance?.toBigDecimalOrNull()
            balanceCurrencyCode = account.currency
            feeValue = fee
            feeCurrencyCode = feeCurrency
            binding.beneficiaryCountry.text = payoutCountry.name
            binding.beneficiaryCountry.isVisible = binding.beneficiaryCountry.text.isNullOrEmpty().not()
            binding.labelBeneficiaryCountry.isVisible = binding.beneficiaryCountry.isVisible
            // The branch row shows the department text, while the request sends payoutBranch.code.
            binding.payoutBranch.text = payoutBranch.department
            binding.payoutBranch.isVisible = binding.payoutBranch.text.isNullOrEmpty().not()
            binding.labelPayoutBranch.isVisible = binding.payoutBranch.isVisible
            binding.beneficiaryPhoneNumber.text = receiverMobile
            binding.beneficiaryPhoneNumber.isVisible = binding.beneficiaryPhoneNumber.text.isNullOrEmpty().not()
            binding.labelBeneficiaryPhoneNumber.isVisible = binding.beneficiaryPhoneNumber.isVisible
            binding.purposeOfPayment.text = purposeOfPayment.name
            binding.purposeOfPayment.isVisible = binding.purposeOfPayment.text.isNullOrEmpty().not()
            binding.labelPurposeOfPayment.isVisible = binding.purposeOfPayment.isVisible
            binding.cardTransferDetails.isVisible = true
        }
        // Here only the first and last names form the recipient, and the rate pair is shown as
        // well.
        variation.getParcelable<OutgoingEvtaTroViaPrivatBankArgs>(OutgoingEvtaTroViaPrivatBankArgs::class.java.name)?.run {
            val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
            accountCategory = TransferType.CASH_REMITTANCE
            recipientText = buildString {
                if (receiverNameFirst.isNotEmpty()) append(receiverNameFirst)
                if (receiverNameLast.isNotEmpty()) append(" $receiverNameLast")
            }
            amountValue = amountFrom
            amountCurrencyCode = amountFromCurrency
            totalValue = total
            totalCurrencyCode = totalCurrency
            walletNameText = account.name
            balanceValue = account.balance?.toBigDecimalOrNull()
            balanceCurrencyCode = account.currency
            feeValue = fee
            feeCurrencyCode = feeCurrency
            rateLeft = rateLeftValue
            rateLeftCode = rateLeftCurrency
            rateRight = rateRightValue
            rateRightCode = rateRightCurrency
            binding.beneficiaryCountry.text = country.name
            binding.beneficiaryCountry.isVisible = binding.beneficiaryCountry.text.isNullOrEmpty().not()
            binding.labelBeneficiaryCountry.isVisible = binding.beneficiaryCountry.isVisible
            binding.beneficiaryPhoneNumber.text = receiverMobile
            binding.beneficiaryPhoneNumber.isVisible = binding.beneficiaryPhoneNumber.text.isNullOrEmpty().not()
            binding.labelBeneficiaryPhoneNumber.isVisible = binding.beneficiaryPhoneNumber.isVisible
            binding.purposeOfPayment.text = purposeOfPayment
            binding.purposeOfPayment.isVisible = binding.purposeOfPayment.text.isNullOrEmpty().not()
            binding.labelPurposeOfPayment.isVisible = binding.purposeOfPayment.isVisible
            binding.cardTransferDetails.isVisible = true
        }
        // For peer-to-peer, the recipient is the beneficiary wallet number, and the purpose row is
        // the only detail row filled.
        variation.getParcelable<P2pTransferPrecheckArgument>(P2pTransferPrecheckArgument::class.java.name)?.run {
            val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
            accountCategory = TransferType.EPS_P2P_OUT
            recipientText = beneficiaryWalletNumber
            amountValue = amount
            amountCurrencyCode = amountCurrency
            totalValue = total
            totalCurrencyCode = totalCurrency
            walletNameText = account.name
            balanceValue = account.balance?.toBigDecimalOrNull()
            balanceCurrencyCode = account.currency
            feeValue = fee
            feeCurrencyCode = feeCurrency
            binding.purposeOfPayment.text = purposeOfPayment
            binding.purposeOfPayment.isVisible = binding.purposeOfPayment.text.isNullOrEmpty().not()
            binding.labelPurposeOfPayment.isVisible = binding.purposeOfPayment.isVisible
            binding.cardTransferDetails.isVisible = true
        }
        // For a mobile top-up, the country and provider may be null, which hides their rows. The
        // submit path, by contrast, needs country, region, provider and product all to be
        // non-null.
        variation.getParcelable<TransferPrecheckArgumentOutgoingMobile>(TransferPrecheckArgumentOutgoingMobile::class.java.name)?.run {
            val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
            accountCategory = TransferType.MOBILE_OUT
            recipientText = mobilePhone
            amountValue = amount
            amountCurrencyCode = amountCurrency
            totalValue = total
            totalCurrencyCode = totalCurrency
            walletNameText = account.name
            balanceValue = account.balance?.toBigDecimalOrNull()
            balanceCurrencyCode = account.currency
            feeValue = fee
            feeCurrencyCode = feeCurrency
            rateLeft = rateLeftValue
            rateLeftCode = rateLeftCurrency
            rateRight = rateRightValue
            rateRightCode = rateRightCurrency
            binding.beneficiaryPhoneCountry.text = mobileCountry?.countryName
            binding.beneficiaryPhoneCountry.isVisible = binding.beneficiaryPhoneCountry.text.isNullOrEmpty().not()
            binding.labelBeneficiaryPhoneCountry.isVisible = binding.beneficiaryPhoneCountry.isVisible
            binding.beneficiaryMobileOperator.text = mobileProvider?.name
            binding.beneficiaryMobileOperator.isVisible = binding.beneficiaryMobileOperator.text.isNullOrEmpty().not()
            binding.labelBeneficiaryMobileOperator.isVisible = binding.beneficiaryMobileOperator.isVisible
            binding.cardTransferDetails.isVisible = true
        }
        // For a WebMoney payout, the recipient is the target wallet number, and the purpose row
        // holds the text that is later sent as the request's comment.
        variation.getParcelable<TransferPrecheckArgumentOutgoingWebMoney>(TransferPrecheckArgumentOutgoingWebMoney::class.java.name)?.run {
            val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
            accountCategory = TransferType.WEBMONEY_OUT
            recipientText = webmoneyWalletNumber
            amountValue = amount
            amountCurrencyCode = amountCurrency
            totalValue = total
            totalCurrencyCode = totalCurrency
            walletNameText = account.name
            balanceValue = account.balance?.toBigDecimalOrNull()
            balanceCurrencyCode = account.currency
            feeValue = fee
            feeCurrencyCode = feeCurrency
            rateLeft = rateLeftValue
            rateLeftCode = rateLeftCurrency
            rateRight = rateRightValue
            rateRightCode = rateRightCurrency
            binding.purposeOfPayment.text = purposeOfPayment
            binding.purposeOfPayment.isVisible = binding.purposeOfPayment.text.isNullOrEmpty().not()
            binding.labelPurposeOfPayment.isVisible = binding.purposeOfPayment.isVisible
            binding.cardTransferDetails.isVisible = true
        }
        binding.toolbar.apply {
            // The title comes from accountCategory, which stays null if no argument block matched.
            // A click on the navigation icon goes to a DialogClickListener that is given this
            // fragment.
            title = getString(getTransactionTypeLabel(accountCategory))
            setNavigationOnClickListener(DialogClickListener(this@TransferPrecheckFragment))
        }
        binding.recipient.text = recipientText
        binding.recipient.isVisible = binding.recipient.text.isNullOrEmpty().not()
        binding.labelRecipient.isVisible = binding.recipient.isVisible
        // Each money row is the formatted value followed by a space and the currency code. The
        // scale comes from the repository's currency for that code, and 0 fraction digits are used
        // when the lookup yields no currency. With amountCurrencyCode "EUR" the text ends in "
        // EUR", and with a null or empty code nothing is appended.
        binding.amount.text = buildString {
            append(
                paymentFormatter.formatBigDecimal(
                    amountValue,
                    ServiceLocator.currencyRepository!!.readBlocking { findCurrency(amountCurrencyCode) }?.scale ?: 0,
                ),
            )
            if (amountCurrencyCode.isNullOrEmpty().not()) append(" $amountCurrencyCode")
        }
        binding.amount.isVisible = binding.amount.text.isNullOrEmpty().not()
        // The total row follows the same recipe as the amount row, and its label copies its
        // visibility.
        binding.total.text = buildString {
            append(
                paymentFormatter.formatBigDecimal(
                    totalValue,
                    ServiceLocator.currencyRepository!!.readBlocking { findCurrency(totalCurrencyCode) }?.scale ?: 0,
                ),
            )
            if (totalCurrencyCode.isNullOrEmpty().not()) append(" $totalCurrencyCode")
        }
        binding.total.isVisible = binding.total.text.isNullOrEmpty().not()
        binding.labelTotal.isVisible = binding.total.isVisible
        binding.walletName.text = walletNameText
        binding.walletName.isVisible = binding.walletName.text.isNullOrEmpty().not()
        binding.labelWalletName.isVisible = binding.walletName.isVisible
        // Only the card-to-wallet block sets cardNumberText, so the card number row appears for
        // that transfer type alone.
        binding.cardNumber.text = cardNumberText
        binding.cardNumber.isVisible = binding.cardNumber.text.isNullOrEmpty().not()
        binding.labelCardNumber.isVisible = binding.cardNumber.isVisible
        // The balance belongs to the paying wallet or account. Card-to-wallet sets none, so there
        // the text depends only on what the formatter returns for a null value.
        binding.accountBalance.text = buildString {
            append(
                paymentFormatter.formatBigDecimal(
                    balanceValue,
                    ServiceLocator.currencyRepository!!.readBlocking { findCurrency(balanceCurrencyCode) }?.scale ?: 0,
                ),
            )
            if (balanceCurrencyCode.isNullOrEmpty().not()) append(" $balanceCurrencyCode")
        }
        binding.accountBalance.isVisible = binding.accountBalance.text.isNullOrEmpty().not()
        binding.labelAccountBalance.isVisible = binding.accountBalance.isVisible
        // The fee uses the same recipe, with the scale looked up from the fee's own currency.
        binding.fee.text = buildString {
            append(
                paymentFormatter.formatBigDecimal(
                    feeValue,
                    ServiceLocator.currencyRepository!!.readBlocking { findCurrency(feeCurrencyCode) }?.scale ?: 0,
                ),
            )
            if (feeCurrencyCode.isNullOrEmpty().not()) append(" $feeCurrencyCode")
        }
        binding.fee.isVisible = binding.fee.text.isNullOrEmpty().not()
        binding.labelFee.isVisible = binding.fee.isVisible
        // compareTo ignores scale, so a pair where both sides equal one at any scale is hidden.
        // For example, 1 and 1 or 1.00 and 1.00 hide the row.
        // The text is set only when both values and both codes are present,
        // and visibility then follows whatever text the view holds.
        binding.rate.apply {
            // A rate of 1 to 1 is not shown.
            if (
                rateLeft != null &&
                rateRight != null &&
                rateLeftCode.isNullOrEmpty().not() &&
                rateRightCode.isNullOrEmpty().not() &&
                (rateLeft!!.compareTo(rateRight!!) != 0 || rateLeft!!.compareTo(BigDecimal.ONE) != 0)
            ) {
                // For example, rateLeft 1 with "EUR" and rateRight 0.92 with "USD" yield "1 EUR =
                // 0.92 USD". BigDecimal.toString keeps each value's own scale, so 1.00 prints as
                // "1.00".
                text = "$rateLeft $rateLeftCode = $rateRight $rateRightCode"
            }
            isVisible = text.isNullOrEmpty().not()
        }
        binding.labelRate.isVisible = binding.rate.isVisible
        // This row reads the views' texts rather than the values, so it must run after those rows
        // are filled. When all three texts are empty, this row and its label are hidden.
        binding.totalSmall.apply {
            // First non-empty of total, amount and fee.
            text = binding.total.text.takeUnless { it.isNullOrEmpty() } ?: binding.amount.text.takeUnless { it.isNullOrEmpty() } ?: binding.fee.text.takeUnless { it.isNullOrEmpty() }
            isVisible = text.isNullOrEmpty().not()
        }
        binding.labelTotalSmall.isVisible = binding.totalSmall.isVisible
        // Confirm only starts the authentication transition. Nothing is sent until the
        // authentication payload and the host's closing result have both arrived.
        binding.buttonConfirm.onClick {
            binding.motionLayout.transitionToState(R.id.authentication)
        }
        // Only the completed callback acts. The start, change and trigger events are ignored.
        binding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) = Unit

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) = Unit

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // Reaching the authentication state, which follows the confirm button, hands
                // Screen.ProfileScreen to the router.
                when (currentId) {
                    (R.id.authentication) -> {
                        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(
                            Screen.ProfileScreen(),
                        )
                    }

                    (R.id.hide) -> {
                        // Every transitionToState(R.id.hide) call in this class sets pendingAction
                        // first, so the chosen Result is known here. It is published on the parent
                        // fragment manager under its class name, with the same object stored under
                        // that key in the bundle.
                        val current = pendingAction
                        when (current) {
                            Result.OnBackPressed -> {
                                parentFragmentManager.setFragmentResult(
                                    Result.OnBackPressed::class.java.name,
                                    Bundle().apply { putParcelable(Result.OnBackPressed::class.java.name, Result.OnBackPressed) },
                                )
                            }

                            Result.TransferCompleted -> {
                                parentFragmentManager.setFragmentResult(
                                    Result.TransferCompleted::class.java.name,
                                    Bundle().apply { putParcelable(Result.TransferCompleted::class.java.name, Result.TransferCompleted) },
                                )
                            }

                            else -> throw IllegalStateException()
                        }
                    }
                }
            }
        },)
        // System back is taken over while the view lives. Instead of popping the fragment, it
        // records OnBackPressed and plays the hide transition, whose completion then tells the
        // parent.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            pendingAction = Result.OnBackPressed
            binding.motionLayout.transitionToState(R.id.hide)
        }
        // All result listeners sit on the activity's fragment manager, where the authentication,
        // progress, success and error screens publish their results. viewLifecycleOwner removes
        // them when the view is destroyed.
        // When the authentication host reports Closed, pendingState decides what happens. Submit
        // builds and executes the request, and Edit replays the show transition so the summary
        // stays open. Null, meaning no Confirmed or Cancelled result was seen, throws
        // IllegalStateException.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            BlurFragment2.Command2.PrecheckParcel::class.java.name,
            viewLifecycleOwner,
        ) { _, _ ->
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
            // pendingState was set by the authentication payload listener before the host reported
            // that it closed.
            val currentState = pendingState
            if (currentState is PrecheckState.Submit) {
                // Screen.CardScreen is pushed after the exit above and before the request is built
                // and executed.
                ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(
                    Screen.CardScreen(),
                )
                // The arguments are read again rather than reusing the summary locals, so the
                // request is built from the same Parcelable that filled the summary.
                val variation = arguments ?: throw IllegalStateException()
                var successArgument: TransferSuccessFragmentArgument? = null
                var transferCategory: TransferType? = null
                var request: ApiRequest? = null
                // For a card-to-wallet unload, the card id and the destination wallet id must both
                // be non-null, or !! throws before anything is sent.
                variation.getParcelable<TransferPrecheckCardToWalletArgs>(TransferPrecheckCardToWalletArgs::class.java.name)?.run {
                    val card = ServiceLocator.accountRepository!!.readBlocking { findCard(accountFromID) }!!
                    val wallet = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountToID) }!!
                    val unloadRequest = CardUnloadRequest()
                    unloadRequest.cardId = card.id!!
                    unloadRequest.accountId = wallet.walletId!!
                    // toPlainString avoids exponent notation. For example, a BigDecimal of 1E+3 is
                    // sent as "1000".
                    unloadRequest.amount = amount.toPlainString()
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amount,
                        amountCurrency = amountCurrency,
                        recipient = wallet.name,
                        transferCategory = if (isCardVirtual) {
                            TransferType.EPS_CARD_VIRTUAL_UNLOAD
                        } else {
                            TransferType.EPS_CARD_DEBIT_UNLOAD
                        },
                    )
                    // This maps isCardVirtual to the same category as successArgument, only with
                    // the condition negated.
                    transferCategory = if (!isCardVirtual) {
                        TransferType.EPS_CARD_DEBIT_UNLOAD
                    } else {
                        TransferType.EPS_CARD_VIRTUAL_UNLOAD
                    }
                    request = unloadRequest
                }
                variation.getParcelable<TransferPrecheckWalletToCardArgs>(TransferPrecheckWalletToCardArgs::class.java.name)?.run {
                    val wallet = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountFromID) }!!
                    val card = ServiceLocator.accountRepository!!.readBlocking { findCard(accountToID) }!!
                    val loadRequest = CardLoadRequest()
                    // request points at the same object, so the fields set below are still part of
                    // the request that is executed.
                    request = loadRequest
                    loadRequest.accountId = wallet.walletId!!
                    loadRequest.cardId = card.id!!
                    loadRequest.amount = amount.toPlainString()
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amount,
                        amountCurrency = amountCurrency,
                        recipient = card.maskedNumber,
                        transferCategory = if (isCardVirtual) {
                            TransferType.EPS_CARD_VIRTUAL_LOAD
                        } else {
                            TransferType.EPS_CARD_DEBIT_LOAD
                        },
                    )
                    transferCategory = if (!isCardVirtual) {
                        TransferType.EPS_CARD_DEBIT_LOAD
                    } else {
                        TransferType.EPS_CARD_VIRTUAL_LOAD
                    }
                }
                variation.getParcelable<TransferPrecheckWalletToWalletArgs>(TransferPrecheckWalletToWalletArgs::class.java.name)?.run {
                    val wallet = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountFromID) }!!
                    val anotherWallet = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountToID) }!!
                    val exchangeRequest = ExchangeRequest()
                    request = exchangeRequest
                    exchangeRequest.fromAccountId = wallet.walletId!!
                    // An exchange moves the amount between the two wallets' walletIds, and both
                    // ids must be non-null.
                    exchangeRequest.toAccountId = anotherWallet.walletId!!
                    exchangeRequest.amount = amount.toPlainString()
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amount,
                        amountCurrency = amountCurrency,
                        recipient = anotherWallet.name,
                        transferCategory = TransferType.EPS_EXCHANGE,
                    )
                    transferCategory = TransferType.EPS_EXCHANGE
                }
                // The card request takes positional values. The wallet id goes as text, and both
                // amounts are sent as plain strings.
                variation.getParcelable<TransferPrecheckFragmentArgumentOutgoingCard>(TransferPrecheckFragmentArgumentOutgoingCard::class.java.name)?.run {
                    val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
                    request = CardRequest(
                        account.walletId!!.toString(),
                        amountFrom.toPlainString(),
                        amountTo.toPlainString(),
                        amountToCurrency,
                        cardCountry.code,
                        cardHolder,
                        cardNumber,
                        purposeOfPayment,
                        templateID,
                    )
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amountFrom,
                        amountCurrency = amountFromCurrency,
                        recipient = cardHolder,
                        transferCategory = TransferType.CARD_OUT,
                    )
                    transferCategory = TransferType.CARD_OUT
                }
                variation.getParcelable<TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact>(TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact::class.java.name)?.run {
                    val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
                    // The contact request sends the country code, the argument's key and fields,
                    // and both amounts as plain strings.
                    request = EvtaTroViaContactRequest(
                        country.code,
                        key,
                        account.walletId!!.toString(),
                        fields,
                        purposeOfPayment,
                        amountFrom.toPlainString(),
                        amountTo.toPlainString(),
                    )
                    // The success screen for this remittance shows amountTo in its currency with
                    // no recipient, whereas the summary showed amountFrom.
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amountTo,
                        amountCurrency = amountToCurrency,
                        recipient = null,
                        transferCategory = TransferType.CASH_REMITTANCE,
                    )
                    transferCategory = TransferType.CASH_REMITTANCE
                }
                variation.getParcelable<OutgoingEvtaTroViaGccArgs>(OutgoingEvtaTroViaGccArgs::class.java.name)?.run {
                    val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
                    // GCC remittance sends amountTo and the codes of branch, country, purpose and
                    // nationality, not their display names.
                    request = SyroLioRequest(
                        account.walletId!!.toString(),
                        amountTo.toPlainString(),
                        payoutBranch.code,
                        payoutCountry.code,
                        purposeOfPayment.code,
                        receiverAddress,
                        receiverMobile,
                        receiverNameFirst,
                        receiverNameMiddle,
                        receiverNameLast,
                        receiverNameFourth,
                        receiverNationality.code,
                    )
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amountTo,
                        amountCurrency = amountToCurrency,
                        recipient = buildString {
                            if (receiverNameFirst.isNotEmpty()) append(receiverNameFirst)
                            if (receiverNameMiddle.isNullOrEmpty().not()) append(" $receiverNameMiddle")
                            if (receiverNameLast.isNotEmpty()) append(" $receiverNameLast")
                            if (receiverNameFourth.isNullOrEmpty().not()) append(" $receiverNameFourth")
                        },
                        transferCategory = TransferType.CASH_REMITTANCE,
                    )
                    transferCategory = TransferType.CASH_REMITTANCE
                }
                variation.getParcelable<OutgoingEvtaTroViaPrivatBankArgs>(OutgoingEvtaTroViaPrivatBankArgs::class.java.name)?.run {
                    val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
                    request = EvtaTroRequest(
                        account.walletId!!.toString(),
                        amountFrom.toPlainString(),
                        amountToCurrency,
                        purposeOfPayment,
                        receiverMobile,
                        receiverNameFirst,
                        receiverNameLast,
                    )
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amountTo,
                        amountCurrency = amountToCurrency,
                        recipient = buildString {
                            if (receiverNameFirst.isNotEmpty()) append(receiverNameFirst)
                            // The space is added only when something precedes it, so an empty
                            // first name gives just the last name with no leading space.
                            if (receiverNameLast.isNotEmpty()) append(if (isNotEmpty()) " $receiverNameLast" else receiverNameLast)
                        },
                        transferCategory = TransferType.CASH_REMITTANCE,
                    )
                    transferCategory = TransferType.CASH_REMITTANCE
                }
                variation.getParcelable<TransferPrecheckArgumentOutgoingMobile>(TransferPrecheckArgumentOutgoingMobile::class.java.name)?.run {
                    val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
                    val topUpRequest = MobileTopUpRequest()
                    request = topUpRequest
                    topUpRequest.accountId = account.walletId!!.toString()
                    topUpRequest.amount = amount.toPlainString()
                    topUpRequest.phone = mobilePhone
                    // With ?. followed by !!, a null country, region, provider or product, or a
                    // null field inside one of them, throws NullPointerException here.
                    topUpRequest.countryCode = mobileCountry?.countryIso!!
                    topUpRequest.regionCode = mobileRegion?.regionCode!!
                    topUpRequest.providerCode = mobileProvider?.providerCode!!
                    topUpRequest.sku = mobileProduct?.skuCode!!
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amount,
                        amountCurrency = amountCurrency,
                        recipient = mobilePhone,
                        transferCategory = TransferType.MOBILE_OUT,
                    )
                    transferCategory = TransferType.MOBILE_OUT
                }
                variation.getParcelable<P2pTransferPrecheckArgument>(P2pTransferPrecheckArgument::class.java.name)?.run {
                    val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
                    val p2pRequest = P2PTransferRequest()
                    request = p2pRequest
                    // P2P sends the amount with its own currency, the beneficiary wallet number as
                    // the receiver, the purpose as the description, and protectionCode.
                    p2pRequest.senderAccountId = account.walletId!!
                    p2pRequest.amount = amount.toPlainString()
                    p2pRequest.currency = amountCurrency
                    p2pRequest.receiver = beneficiaryWalletNumber
                    p2pRequest.description = purposeOfPayment
                    p2pRequest.protectionCode = protectionCode
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amount,
                        amountCurrency = amountCurrency,
                        recipient = beneficiaryWalletNumber,
                        transferCategory = TransferType.EPS_P2P_OUT,
                    )
                    transferCategory = TransferType.EPS_P2P_OUT
                }
                variation.getParcelable<TransferPrecheckArgumentOutgoingWebMoney>(TransferPrecheckArgumentOutgoingWebMoney::class.java.name)?.run {
                    val account = ServiceLocator.accountRepository!!.readBlocking { findAccount(accountID) }!!
                    val webmoneyRequest = WebmoneyOutRequest()
                    request = webmoneyRequest
                    webmoneyRequest.accountId = account.walletId!!
                    webmoneyRequest.amount = amount.toPlainString()
                    // WebMoney uses the wallet number as the purse, the purpose as the comment,
                    // and protectionCode as the code.
                    webmoneyRequest.purse = webmoneyWalletNumber
                    webmoneyRequest.comment = purposeOfPayment
                    webmoneyRequest.code = protectionCode
                    webmoneyRequest.days = 1
                    successArgument = TransferSuccessFragmentArgument(
                        amountValue = amount,
                        amountCurrency = amountCurrency,
                        recipient = webmoneyWalletNumber,
                        transferCategory = TransferType.WEBMONEY_OUT,
                    )
                    transferCategory = TransferType.WEBMONEY_OUT
                }
                // Every argument block sets request, successArgument and transferCategory
                // together, so these checks fail only when no known argument type is in the
                // bundle.
                if (request == null) throw IllegalStateException()
                if (successArgument == null) throw IllegalStateException()
                if (transferCategory == null) throw IllegalStateException()
                // Both callbacks follow the same order: record the outcome in pendingState, then
                // close the progress screen, whose Closed event reads it.
                // The reply's account history and transfer ids go onto the success argument
                // (ArgumentResultCallback), then the accounts are reloaded before the progress closes.
                val argumentRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = successArgument }
                // The argument and category chosen above travel in ObjectRef holders, and the
                // category holder is shared by both callbacks given to execute.
                val categoryRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = transferCategory }
                request.execute(ArgumentResultCallback(this, argumentRef, categoryRef, 0), CategoryResultCallback(this, categoryRef, 0))
            } else if (currentState is PrecheckState.Edit) {
                binding.motionLayout.transitionToState(R.id.show)
            } else {
                throw IllegalStateException()
            }
        }
        // Once the authentication host (blur) is shown, the PIN screen opens over it.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            BlurFragment2.Command2.PrecheckResult::class.java.name,
            viewLifecycleOwner,
            NavigateOnResultListener { },
        )
        requireActivity().supportFragmentManager.setFragmentResultListener(
            HomeFragment.ParcelPayload::class.java.name,
            viewLifecycleOwner,
        ) { _, bundle ->
            val result = bundle.getParcelable<HomeFragment.ParcelPayload>(HomeFragment.ParcelPayload::class.java.name)
            // The manager is captured before exit(), and the Hide event below is sent whatever
            // payload arrived.
            val manager = requireActivity().supportFragmentManager
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
            // A payload that is neither success nor cancelled, including a missing one, leaves
            // pendingState as it was.
            if (result is HomeFragment.ParcelPayload.SuccessUiState) {
                pendingState = PrecheckState.Submit
            } else if (result is HomeFragment.ParcelPayload.CancelledUiState) {
                pendingState = PrecheckState.Edit
            }
            manager.setFragmentResult(
                BlurFragment2.Event.Hide::class.java.name,
                Bundle().apply { putParcelable(BlurFragment2.Event.Hide::class.java.name, BlurFragment2.Event.Hide) },
            )
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            ProgressFragment.TransitionResult.HideResult::class.java.name,
            viewLifecycleOwner,
        ) { _, _ ->
            requireActivity().supportFragmentManager.clearFragmentResult(ProgressFragment.TransitionResult.HideResult::class.java.name)
            // exit() closes the top screen before the success or failure screen is pushed.
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
            val currentState = pendingState
            if (currentState is PrecheckState.Success) {
                ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(
                    Screen.ArgumentScreen(currentState.argument),
                )
            } else if (currentState is PrecheckState.Result) {
                // A StringError becomes a one-message list, and a StringListError passes its list
                // on. Both open the failure screen with accountCategory taken from the summary.
                val error = currentState.target
                when (error) {
                    is StringError -> {
                        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(
                            Screen.TransferFailureScreen(
                                TransferFailureFragmentArgument(
                                    accountCategory,
                                    listOf(error.value),
                                ),
                            ),
                        )
                    }

                    is StringListError -> {
                        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(
                            Screen.TransferFailureScreen(
                                TransferFailureFragmentArgument(
                                    accountCategory,
                                    error.values,
                                ),
                            ),
                        )
                    }

                    else -> {
                        // Any other error, including a null target, opens the error dialog on this
                        // fragment.
                        ErrorDialogFragment.newInstance(error)
                            .showInFragment(this@TransferPrecheckFragment)
                    }
                }
            } else {
                throw IllegalStateException()
            }
        }
        // The success screen's home action closes that screen, then leaves this one with
        // TransferCompleted through the hide transition.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            TransferSuccessFragment.NavigationTarget.HomeTarget::class.java.name,
            viewLifecycleOwner,
        ) { _, _ ->
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
            pendingAction = Result.TransferCompleted
            binding.motionLayout.transitionToState(R.id.hide)
        }
        // Dismissing the failure screen also closes it and leaves this screen, but reports
        // OnBackPressed rather than TransferCompleted.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            TransferFailureFragment.TransferFailureEvent.Dismissed::class.java.name,
            viewLifecycleOwner,
        ) { _, _ ->
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
            pendingAction = Result.OnBackPressed
            binding.motionLayout.transitionToState(R.id.hide)
        }
        // The show transition runs last, after every listener is registered, so a result that
        // arrives during the animation finds its handler.
        binding.motionLayout.transitionToState(R.id.show)
    }

    /**
     * The args carry account ids as text.
     */
    private fun AccountRepository.AccountLookup.findAccount(id: String) = findAccountById(id.toLong())

    /**
     * This is the same lookup as findAccount, and the submit path calls it for card ids. An id
     * such as "42" becomes 42L, and a non-numeric id throws NumberFormatException.
     */
    private fun AccountRepository.AccountLookup.findCard(id: String) = findAccountById(id.toLong())

    /**
     * The number of fraction digits a currency is shown with.
     */
    private val CurrencyUnit.scale get() = getPrecision()

    /**
     * These are the two ways this screen ends. Each object is Parcelable and is published under
     * its own class name, so a parent listens for each key separately.
     */
    sealed class Result {
        @Parcelize
        object TransferCompleted : Result(), Parcelable

        @Parcelize
        object OnBackPressed : Result(), Parcelable
    }

    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val PROPERTIES = arrayOf<kotlin.reflect.KProperty<*>>(TransferPrecheckFragment::binding)
    }
}
