package app.cardorder

import com.elrovel.R
import elrovel.ui.kit.KitBottomSheetDialogFragment

/**
 * Opened from the track number of card order step 1: tells where the number can be followed.
 */
class CardOrderTrackOnWebsiteDialog : KitBottomSheetDialogFragment(R.layout.card_order__track_on_website)
