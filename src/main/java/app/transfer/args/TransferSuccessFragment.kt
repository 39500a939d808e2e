/*
 * Shows the screen that follows a finished transfer, filling its title, recipient and amount from
 * a parcelable argument and hiding each text whose content ends up empty. The template button
 * navigates at once. The close and receipt buttons, and the back press, only store a code in
 * pendingAction and start the MotionLayout hide transition. When hide completes, the transition
 * listener acts on that code and resets it to 0. Results arriving on the activity's fragment
 * manager from the template phases and the receipt screen exit the router, and the receipt result
 * also posts the same home result that close does.
 */
package app.transfer.args

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.util.onClick
import fj.TransferTemplateFragment
import app.receipt.ReceiptContracts
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.TransferSuccessBinding
import elrovel.ui.transaction.getTransactionTypeLabel
import screens.Screen
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class TransferSuccessFragment : Fragment(R.layout.transfer__success) {

    private val binding by viewBinding(TransferSuccessBinding::bind)

    // Action run once the hide transition completes: 0 none, 1 close, 2 open receipt
    private var pendingAction: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument is stored under its class name, and a missing argument throws at once.
        val arguments = arguments?.getParcelable<TransferSuccessFragmentArgument>(TransferSuccessFragmentArgument::class.java.name)
            ?: throw IllegalStateException()

        // A single US-locale formatter whose symbols and digit limits are changed in place before
        // formatting the amount.
        val numberFormat = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat

        binding.title.apply {
            // getTransactionTypeLabel gives a string resource id, and the title is hidden when
            // that string is empty.
            text = getString(getTransactionTypeLabel(arguments.transferCategory))
            (!text.isNullOrEmpty()).also { visible ->
                visibility = if (visible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        binding.recipient.apply {
            text = arguments.recipient
            (!text.isNullOrEmpty()).also { visible ->
                visibility = if (visible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        binding.labelRecipient.apply {
            // The label copies the recipient's visibility, so it must be set after the recipient
            // block has run.
            visibility = if (binding.recipient.isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        binding.amount.apply {
            val text = java.lang.StringBuilder()
            val amount: BigDecimal? = arguments.amountValue
            // The currency's count sets the number of fraction digits. It is 0 when the currency
            // code is null or no currency is found, so the amount is then shown without decimals.
            val amountCount = ServiceLocator.currencyRepository!!
                .readBlocking {
                    findCurrency(arguments.amountCurrency)
                }
                ?.count ?: 0

            text.append(
                amount?.let {
                    val symbols = numberFormat.decimalFormatSymbols
                    // With a space as grouping separator and count 2, the value 1234567.5 formats
                    // as "1 234 567.50". With count 0 it rounds half-even to "1 234 568".
                    symbols.groupingSeparator = ' '
                    numberFormat.decimalFormatSymbols = symbols
                    numberFormat.isDecimalSeparatorAlwaysShown = false
                    numberFormat.isGroupingUsed = true
                    numberFormat.minimumFractionDigits = amountCount
                    numberFormat.maximumFractionDigits = amountCount
                    return@let numberFormat.format(amount)
                } ?: "",
            )
            // A non-empty code is appended after one space, giving "1 234 567.50 EUR". With a null
            // amount the text is just the space and the code.
            arguments.amountCurrency?.also {
                if (it.isNotEmpty()) {
                    text.append(' ')
                    text.append(arguments.amountCurrency)
                }
            }
            setText(text.toString())

            (!text.isNullOrEmpty()).also { visible ->
                visibility = if (visible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        // The template button is always shown. accountHistoryID must be non-null when it is
        // clicked, or the !! throws.
        val button1 = binding.buttonTemplate.apply {
            visibility = View.VISIBLE
            onClick {
                val result = TransferTemplateFragment.TemplateArgs(
                    accountHistoryID = arguments.accountHistoryID!!,
                )
                val target = Screen.DetailScreen(result)
                ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(target)
            }
        }

        // The receipt button keeps the visibility set in the layout. Its click only records code
        // 2, and navigation waits for the hide transition to finish.
        val button2 = binding.buttonReceipt.apply {
            onClick {
                pendingAction = 2
                binding.root.transitionToState(R.id.hide)
            }
        }

        binding.divider.apply {
            // The divider appears only when both buttons are visible.
            visibility = if (button1.isVisible && button2.isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        binding.buttonClose.apply {
            onClick {
                pendingAction = 1
                binding.root.transitionToState(R.id.hide)
            }
        }

        binding.root.apply {
            setTransitionListener(
                object : MotionLayout.TransitionListener {
                    // Only completion of the hide state is handled, so reaching show does nothing.
                    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                        when (currentId) {
                            R.id.hide -> {
                                when (pendingAction) {
                                    1 -> {
                                        val parent = requireActivity()
                                        val fragmentManager = parent.supportFragmentManager
                                        // The request key is the HomeTarget class name, and the
                                        // bundle maps that same key to the HomeTarget object.
                                        fragmentManager.setFragmentResult(
                                            NavigationTarget.HomeTarget::class.java.name,
                                            bundleOf(
                                                NavigationTarget.HomeTarget::class.java.name to NavigationTarget.HomeTarget,
                                            ),
                                        )
                                    }

                                    2 -> {
                                        // Both accountHistoryID and transferCategory must be
                                        // non-null here, otherwise the !! throws inside the
                                        // listener.
                                        val result = ReceiptContracts.Template(
                                            id = arguments.accountHistoryID!!,
                                            null,
                                            category = arguments.transferCategory!!,
                                        )
                                        val target = Screen.FilterScreen(result)
                                        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(target)
                                    }

                                    else -> {
                                        // Reaching hide while pendingAction is still 0 is treated
                                        // as an illegal state.
                                        throw IllegalStateException()
                                    }
                                }
                                // Resetting to 0 means a later completion of hide without a new
                                // click or back press hits the throwing branch.
                                pendingAction = 0
                            }
                        }
                    }

                    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                    }

                    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                    }

                    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
                    }
                },
            )
            // The show transition starts as soon as the view is set up.
            transitionToState(R.id.show)
        }

        // The callback is bound to the view lifecycle, and a back press behaves exactly like the
        // close button.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {
                pendingAction = 1
                binding.root.transitionToState(R.id.hide)
            }

        // This is the activity's fragment manager, so the listeners below hear results posted at
        // activity level, and they are removed when the view is destroyed.
        val childFragmentManager = requireActivity().supportFragmentManager

        childFragmentManager.setFragmentResultListener(
            TransferTemplateFragment.Phase.PhaseFirst::class.java.name,
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            val result = bundle.getParcelable<TransferTemplateFragment.Phase.PhaseFirst>(requestKey)
            // A result from the first template phase just leaves the current screen through the
            // router.
            val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
            router.exit()
        }
        childFragmentManager.setFragmentResultListener(
            TransferTemplateFragment.Phase.PhaseSecond::class.java.name,
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            val result = bundle.getParcelable<TransferTemplateFragment.Phase.PhaseSecond>(requestKey)
            // The second template phase is handled in the same way as the first, with only a
            // router exit.
            val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
            router.exit()
        }
        childFragmentManager.setFragmentResultListener(
            ReceiptContracts.Result.ReceiptResult::class.java.name,
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            val result = bundle.getParcelable<ReceiptContracts.Result.ReceiptResult>(requestKey)

            // A receipt result first exits the router and then posts the home result on the
            // activity's fragment manager.
            val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router
            router.exit()

            val parent = requireActivity()
            val fragmentManager = parent.supportFragmentManager
            fragmentManager.setFragmentResult(
                NavigationTarget.HomeTarget::class.java.name,
                bundleOf(
                    NavigationTarget.HomeTarget::class.java.name to NavigationTarget.HomeTarget,
                ),
            )
        }
    }

    /**
     * HomeTarget is a parcelable singleton, so it can travel inside the result bundle, and its
     * class name serves as the result key.
     */
    sealed class NavigationTarget {
        @Parcelize
        object HomeTarget : NavigationTarget(), Parcelable
    }
}
