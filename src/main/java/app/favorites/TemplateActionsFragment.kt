/*
 * Bottom sheet with rename, delete and cancel buttons, inflated from the layout passed to the
 * superclass. The binding is built from requireView(), so it works only once the view exists, from
 * onViewCreated on. Each button gets a FavoriteClickListener that holds this fragment and an
 * action number. showError shows an error snackbar that stays open.
 */
package app.favorites

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.content.ContextCompat as ContextServices
import com.elrovel.R
import com.elrovel.databinding.LegacyFragmentTemplatesActionsBinding
import com.google.android.material.snackbar.Snackbar
import additionaloptions.ActionClickListener
import app.favorites.FavoriteClickListener as TemplateActionClickListener
import elrovel.ui.kit.KitBottomSheetDialogFragment

class TemplateActionsFragment : KitBottomSheetDialogFragment(R.layout.legacy__fragment_templates_actions) {
  private val binding by viewBinding(ActionsBindingInflater())

  /**
   * The snackbar stays until the user dismisses it. Its OK action runs
   * ActionClickListener.SETTINGS, and the action text takes the accentBlue color.
   */
  fun showError() {
    Snackbar.make(requireView(), resources.getString(R.string.error__something_went_wrong), Snackbar.LENGTH_INDEFINITE)
      .setAction("OK", ActionClickListener.SETTINGS)
      .setActionTextColor(ContextServices.getColor(requireContext(), R.color.accentBlue))
      .show()
  }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The listener receives 0 for rename, 1 for delete and 2 for cancel, so changing these
            // numbers changes which action a button triggers.
            buttonRename.setOnClickListener(TemplateActionClickListener(this@TemplateActionsFragment, 0))
            buttonDelete.setOnClickListener(TemplateActionClickListener(this@TemplateActionsFragment, 1))
            buttonCancel.setOnClickListener(TemplateActionClickListener(this@TemplateActionsFragment, 2))
        }
    }

  private class ActionsBindingInflater : Function1<Fragment, LegacyFragmentTemplatesActionsBinding> {
    override fun invoke(fragment: Fragment) = LegacyFragmentTemplatesActionsBinding.bind(fragment.requireView())
  }
    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val BINDING_PROPERTIES = arrayOf<kotlin.reflect.KProperty<*>>(TemplateActionsFragment::binding)
    }
}
