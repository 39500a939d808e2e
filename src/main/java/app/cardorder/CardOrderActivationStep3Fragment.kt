/*
 * Third step of card-order activation: a bottom sheet that only inflates its layout, with no
 * binding or listeners; HideKeyboardAction opens it after step two.
 */
package app.cardorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elrovel.R
import elrovel.ui.kit.KitBottomSheetDialogFragment

/**
 * Третий шаг активации заказанной карты.
 *
 */
class CardOrderActivationStep3Fragment : KitBottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.card_order_activation__step_3, container, false)
    }
}
