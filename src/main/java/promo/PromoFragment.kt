package promo

import androidx.fragment.app.Fragment
import com.elrovel.R

/**
 * Shown after sign-in to a user whose verification is to be finished on the website
 * (VerificationStatus.NotVerifiedRedirectToWeb): a message, nothing to act on in the app.
 */
class PromoFragment : Fragment(R.layout.promo)
