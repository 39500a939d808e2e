/*
 * Shows a pending web operation, fills its views from the fragment arguments, and runs confirm or
 * decline through a PIN screen and a blur overlay that talk back through fragment results. Either
 * button sets mDeclined and opens the PIN screen. The PIN result records mOutcome and asks the
 * blur to hide. The blur's Hide result then acts on both flags: a decline clears the stored
 * records, and a confirm sends a PushConfirmation built from mGuid and mContext, then shows a
 * success dialog or an error dialog. Only the three result listeners registered in onResume read
 * and write this shared state.
 */
package galronia

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import api.errors.ApiError
import app.account.list.ResponseDispatcher
import app.push.PushConfirmation
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.WebOperationConfirmationBinding
import currencylist.CurrencyListRequest
import app.ui.click.HomeFragment as PinAuthenticationFragment
import app.blur.BlurFragment3
import screens.Screen

class WebOperationConfirmationFragment2 : Fragment(R.layout.web_operation__confirmation) {
  /**
   * Bound through BindingFactory, which calls requireView, so the binding is only usable while the
   * fragment has a view.
   */
  private val binding: WebOperationConfirmationBinding by viewBinding(BindingFactory())
  /** Outcome of the PIN authentication */
  private var mOutcome: Outcome? = null
  /** Set by the cancel button: the PIN then declines the operation instead of confirming it */
  private var mDeclined = false
  /** Identifier of web operation */
  private var mGuid: String? = null
  /** Context of web operation, taken from the arguments */
  private var mContext: String? = null

  /**
   * Listeners go on the activity's fragment manager, so results posted by other fragments on that
   * manager arrive here. Binding them to viewLifecycleOwner removes them with the view.
   * Registering again on each resume replaces the earlier listener for the same key.
   */
  override fun onResume() {
    super.onResume()
    val manager = requireActivity().supportFragmentManager
    // The Show result's value is ignored; receiving it is enough to open the contact screen.
    manager.setFragmentResultListener(
      BlurFragment3.Result.Show::class.java.name,
      viewLifecycleOwner,
      ShowResultListener { result ->
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.ContactScreen())
      }
    )
    manager.setFragmentResultListener(
      BlurFragment3.Result.Hide::class.java.name,
      viewLifecycleOwner,
      HideResultListener { result ->
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
        // Runs only after the PIN listener has set mOutcome, because that listener posts the Hide
        // request that leads here.
        when (mOutcome) {
          /** Confirmed with the PIN: the confirmation request is sent */
          Outcome.Success -> if (mDeclined) {
            // The write runs inside the repository's write scope, where
            // CancelConfirmationCoroutine deletes every UserRecord.
            ServiceLocator.webOperationConfirmationRepository!!.launch { CancelConfirmationCoroutine() }
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
          } else {
            // The matching deactivate happens in callbackSuccess or in ConfirmationFinishAction,
            // whichever way the request ends.
            ServiceLocator.activityManager!!.activate()
            // If the arguments had no guid or context, both fields stay null and are sent that
            // way.
            val pushConfirmation = PushConfirmation()
            pushConfirmation.guid = mGuid
            pushConfirmation.context = mContext
            /** Called when the confirmation request succeeds */
            val callbackSuccess: (String) -> Unit =
              { _ ->
                ServiceLocator.activityManager!!.deactivate()
                ServiceLocator.webOperationConfirmationRepository!!.launch { SuccessConfirmationCoroutine() }
                SuccessDialog().show(childFragmentManager, null)
              }
            /** Called when the confirmation request fails */
            val callbackError: (ApiError) -> Unit =
              { sourceHolder ->
                ConfirmationFinishAction(sourceHolder, fragment = this).invoke()
              }
            // callbackSuccess ignores its string, so only the fact of success matters. Both
            // failure lambdas end in the same error dialog.
            CurrencyListRequest()
              .configure(
                ResponseDispatcher(
                  pushConfirmation,
                  { callbackSuccess(it.toString()) },
                  { callbackError(it as ApiError) }
                ),
                { callbackError(it) }
              )
          }
          /** Cancelled on the PIN screen: nothing is sent */
          Outcome.Cancel -> {
          }
          // A Hide result that arrives before any PIN result leaves mOutcome null and throws here.
          null -> throw IllegalStateException()
        }
      }
    )
    manager.setFragmentResultListener(
      PinAuthenticationFragment.ParcelPayload::class.java.name,
      viewLifecycleOwner,
      PinResultListener { result ->
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
        // The router exit above leaves the PIN screen first. Both branches post the same Hide
        // request, so mOutcome is the only thing the Hide listener can use to tell them apart.
        when (result) {
          PinAuthenticationFragment.ParcelPayload.SuccessUiState -> {
            mOutcome = Outcome.Success
            requireActivity().supportFragmentManager.setFragmentResult(
              BlurFragment3.Request.Hide::class.java.name,
              bundleOf(
                BlurFragment3.Request.Hide::class.java.name to
                    BlurFragment3.Request.Hide
              )
            )
          }

          PinAuthenticationFragment.ParcelPayload.CancelledUiState -> {
            mOutcome = Outcome.Cancel
            requireActivity().supportFragmentManager.setFragmentResult(
              BlurFragment3.Request.Hide::class.java.name,
              bundleOf(
                BlurFragment3.Request.Hide::class.java.name to
                    BlurFragment3.Request.Hide
              )
            )
          }

          // A bundle without the payload under its class-name key reaches here as null and throws.
          null -> throw IllegalStateException()
        }
      }
    )
  }

  @SuppressLint("SetTextI18n")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Leaving from the toolbar sends no confirmation and deletes nothing.
    binding.toolbar.setNavigationOnClickListener {
      ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
    }
    binding.viewButtonConfirm.setOnClickListener {
      // Reset so that an earlier cancel tap cannot turn a later confirm into a decline.
      mDeclined = false
      /** Validate PIN with [PinAuthenticationFragment] */
      ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.SettingsScreen())
    }
    // Declining also requires the PIN. After PIN success the records are deleted instead of the
    // request being sent.
    binding.viewButtonCancel.setOnClickListener {
      mDeclined = true
      ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.SettingsScreen())
    }
    // With no arguments nothing is filled in, and mGuid and mContext stay null.
    arguments?.run {
      mGuid = getString("guid", null)
      mContext = getString("context", null)
      /**
       * Transfer operations show their amount, currency and parties; other operations show the
       * human readable context
       */
      when (getBoolean("is_transfer", false)) {
        // Each optional field is shown only when its key is present. For example, amount "10" with
        // currency "USD" displays "10" and " USD", where the leading space separates them.
        true -> {
          val amount = getString("amount")
          when (amount != null) {
            true -> {
              binding.viewAmount.text = amount
              binding.viewAmount.visibility = View.VISIBLE
            }

            false -> {
              binding.viewAmount.visibility = View.GONE
            }
          }
          val currency = getString("currency")
          when (currency != null) {
            true -> {
              // The leading space is added here and is not part of the stored argument.
              binding.viewCurrency.text = " " + currency
              binding.viewCurrency.visibility = View.VISIBLE
            }

            false -> {
              binding.viewCurrency.visibility = View.GONE
            }
          }
          val transactionType = getString("transaction_type")
          when (transactionType != null) {
            true -> {
              binding.viewTransactionType.text = transactionType
              binding.viewTransactionType.visibility = View.VISIBLE
            }

            false -> {
              binding.viewTransactionType.visibility = View.GONE
            }
          }
          val receiver = getString("receiver")
          when (receiver != null) {
            true -> {
              binding.viewReceiver.text = receiver
              binding.viewReceiver.visibility = View.VISIBLE
              binding.viewReceiverHint.visibility = View.VISIBLE
              // This divider is shared with the description block, which runs afterwards and
              // keeps it visible while a receiver is shown.
              binding.viewDividerAfterTransactionType.visibility = View.VISIBLE
              binding.viewDividerAfterReceiver.visibility = View.VISIBLE
            }

            false -> {
              binding.viewReceiver.visibility = View.GONE
              binding.viewReceiverHint.visibility = View.GONE
              binding.viewDividerAfterTransactionType.visibility = View.GONE
              binding.viewDividerAfterReceiver.visibility = View.GONE
            }
          }
          // Worked case: receiver "A" with no description leaves the shared divider visible. No
          // receiver with description "x" hides it in the receiver block and shows it again here.
          val description = getString("description")
          when (description != null) {
            true -> {
              binding.viewDescription.text = description
              binding.viewDescription.visibility = View.VISIBLE
              binding.viewDescriptionHint.visibility = View.VISIBLE
              binding.viewDividerAfterTransactionType.visibility = View.VISIBLE
              binding.viewDividerAfterDescription.visibility = View.VISIBLE
            }

            false -> {
              binding.viewDescription.visibility = View.GONE
              binding.viewDescriptionHint.visibility = View.GONE
              // Because this runs last, a missing description hides
              // viewDividerAfterTransactionType only when no receiver is shown.
              binding.viewDividerAfterTransactionType.visibility =
                if (receiver != null) View.VISIBLE else View.GONE
              binding.viewDividerAfterDescription.visibility = View.GONE
            }
          }
          // Only the transfer container is made visible in this branch. The common container keeps
          // whatever visibility the layout gives it.
          binding.viewTransferOperation.visibility = View.VISIBLE
        }

        false -> {
          // Non-transfer operations show only this text. A missing human_context hides the view
          // but still reveals the empty common container.
          val humanContext = getString("human_context")
          when (humanContext != null) {
            true -> {
              binding.viewTextViewContext.text = humanContext
              binding.viewTextViewContext.visibility = View.VISIBLE
            }

            false -> {
              binding.viewTextViewContext.visibility = View.GONE
            }
          }
          binding.viewCommonOperation.visibility = View.VISIBLE
        }
      }
    }
  }
  /**
   * mOutcome holds null until the first PIN result, and the Hide listener treats that null as an
   * error.
   */
  enum class Outcome {
    /** Set when the PIN authentication reports success. */
    Success,
    /** Set when the PIN authentication is cancelled. */
    Cancel
  }
  /**
   * Called lazily by the viewBinding delegate. requireView throws if there is no view yet.
   */
  class BindingFactory : (Fragment) -> WebOperationConfirmationBinding {
    override fun invoke(fragment: Fragment): WebOperationConfirmationBinding {
      return WebOperationConfirmationBinding.bind(fragment.requireView())
    }
  }
  class ShowResultListener(
    private val onResult: (BlurFragment3.Result.Show?) -> Unit
  ) : FragmentResultListener {
    /**
     * Reads the payload stored under its own class name and passes null when it is missing. The
     * callback ignores the value either way.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
      val result =
        bundle.getParcelable<BlurFragment3.Result.Show>(
          BlurFragment3.Result.Show::class.java.name
        )
      onResult(result)
    }
  }
  class HideResultListener(
    private val onResult: (BlurFragment3.Result.Hide?) -> Unit
  ) : FragmentResultListener {
    /**
     * The payload is read and passed on, but the callback branches on mOutcome, not on this value.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
      val result =
        bundle.getParcelable<BlurFragment3.Result.Hide>(
          BlurFragment3.Result.Hide::class.java.name
        )
      onResult(result)
    }
  }
  class PinResultListener(
    private val onResult: (PinAuthenticationFragment.ParcelPayload?) -> Unit
  ) : FragmentResultListener {
    /**
     * A missing or differently keyed payload arrives as null, which the PIN callback rejects by
     * throwing.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
      val result =
        bundle.getParcelable<PinAuthenticationFragment.ParcelPayload>(
          PinAuthenticationFragment.ParcelPayload::class.java.name
        )
      onResult(result)
    }
  }
}
