/*
 * Shows a list of agreement and policy cards. Tapping a card opens a document as a web page screen
 * through the router; the document is named by a file name and by a fixed path appended to
 * BuildConfig.BASE_URL. The toolbar's navigation icon goes back. The cardholder agreement card is
 * made visible only after a blocking read finds at least one CardAccount. The binding is built
 * lazily from the fragment's view, so it is valid only once that view exists, and each child is
 * looked up by ID with an exception naming the first one that is absent.
 */
package app.agreements

import account.CardAccount
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.services.ServiceLocator
import com.elrovel.BuildConfig
import com.elrovel.R
import com.elrovel.databinding.AgreementsAndPoliciesBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import by.kirich1409.viewbindingdelegate.viewBinding
import screens.Screen

class AgreementsAndPoliciesFragment : Fragment(R.layout.agreements_and_policies) {

  /**
   * Wires every click listener and runs the card account query each time the view is created, so
   * visibility reflects the accounts stored at that moment.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.toolbar.setNavigationOnClickListener {

      requireActivity().onBackPressed()
    }

    binding.buttonUserAgreement.setOnClickListener {

      openDocument("NF.docx",
          BuildConfig.BASE_URL + "/api/v1/mobile_app/index/notice")
    }

    binding.buttonCardholderAgreement.setOnClickListener {

      openDocument ("PPP.docx",
          BuildConfig.BASE_URL + "/api/v1/mobile_app/index/state")
    }

    // The cardholder agreement is only shown when card accounts exist
    ServiceLocator.accountRepository!!.readBlocking {

      // Only whether this result is empty is used afterwards.
      realm.where(CardAccount::class.java).findAll()

    }
        .also {

          // Visibility is only ever raised here, never lowered, so with no card accounts the card
          // keeps the visibility set in the layout.
          if (it.isNotEmpty()) {

            binding.buttonCardholderAgreement.visibility = View.VISIBLE
          }
        }

    binding.buttonPrivacyPolicy.setOnClickListener {

      openDocument("KD.docx",
          BuildConfig.BASE_URL + "/api/v1/mobile_app/index/contract")
    }

    binding.buttonPrivacyNotice.setOnClickListener {

      openDocument("KZ.docx",
          BuildConfig.BASE_URL + "/api/v1/mobile_app/index/kz")
    }
  }

  /**
   * Looks up the nine child views in a fixed order. missingId is advanced to each ID just before
   * its lookup, so when a lookup returns null the error names that view. For example, a layout
   * without buttonPrivacyNotice stops at the second lookup and reports that view's resource name.
   */
  val binding: AgreementsAndPoliciesBinding by viewBinding bind@{ fragment: Fragment ->

    val root = fragment.requireView()
    var missingId = R.id.buttonCardholderAgreement
    val buttonCardholderAgreement =
        ViewBindings.findChildViewById<MaterialCardView>(root, R.id.buttonCardholderAgreement)
    if (buttonCardholderAgreement != null) {
      missingId = R.id.buttonPrivacyNotice
      val buttonPrivacyNotice =
          ViewBindings.findChildViewById<MaterialCardView>(root, R.id.buttonPrivacyNotice)
      if (buttonPrivacyNotice != null) {
        missingId = R.id.buttonPrivacyPolicy
        val buttonPrivacyPolicy =
            ViewBindings.findChildViewById<MaterialCardView>(root, R.id.buttonPrivacyPolicy)
        if (buttonPrivacyPolicy != null) {
          missingId = R.id.buttonUserAgreement
          val buttonUserAgreement =
              ViewBindings.findChildViewById<MaterialCardView>(root, R.id.buttonUserAgreement)
          if (buttonUserAgreement != null) {
            missingId = R.id.labelCardHolderAgreement
            val labelCardHolderAgreement =
                ViewBindings.findChildViewById<MaterialTextView>(root, R.id.labelCardHolderAgreement)
            if (labelCardHolderAgreement != null) {
              missingId = R.id.labelPrivacyNotice
              val labelPrivacyNotice =
                  ViewBindings.findChildViewById<MaterialTextView>(root, R.id.labelPrivacyNotice)
              if (labelPrivacyNotice != null) {
                missingId = R.id.labelPrivacyPolicy
                val labelPrivacyPolicy =
                    ViewBindings.findChildViewById<MaterialTextView>(root, R.id.labelPrivacyPolicy)
                if (labelPrivacyPolicy != null) {
                  missingId = R.id.labelUserAgreement
                  val labelUserAgreement =
                      ViewBindings.findChildViewById<MaterialTextView>(root, R.id.labelUserAgreement)
                  if (labelUserAgreement != null) {
                    missingId = R.id.toolbar
                    val toolbar =
                        ViewBindings.findChildViewById<MaterialToolbar>(root, R.id.toolbar)
                    if (toolbar != null) {
                      // The root view must be a CoordinatorLayout, otherwise this cast throws
                      // ClassCastException instead of the missing-view error.
                      return@bind AgreementsAndPoliciesBinding(root as CoordinatorLayout,
                          buttonCardholderAgreement, buttonPrivacyNotice, buttonPrivacyPolicy,
                          buttonUserAgreement, labelCardHolderAgreement, labelPrivacyNotice,
                          labelPrivacyPolicy, labelUserAgreement, toolbar)
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    val resourceName = root.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  /**
   * Both the manager and its navigator holder must be set on the ServiceLocator before a tap,
   * since the !! calls throw NullPointerException otherwise.
   */
  fun openDocument(
      name: String,
      uri: String) {

    ServiceLocator.ciceroneManager!!
        .navigatorHolder!!
            .router.navigateTo(Screen.WebPageScreen(name, uri))
  }
}
