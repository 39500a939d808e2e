/*
 * Pops the parent fragment's child back stack, then the activity's, and does nothing without a
 * parent.
 */
package app.favorites

class ActivityStackPopper(private val fragment: TemplateActionsFragment) : Function0<Unit> {
  override fun invoke() {
    fragment.parentFragment?.run {
      childFragmentManager.popBackStack()
      fragment.requireActivity().supportFragmentManager.popBackStack()
    }
  }
}
