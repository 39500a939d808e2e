/*
 * With no parent fragment it does nothing; otherwise it pops the parent's child back stack and
 * then the activity's.
 */
package app.favorites

class ParentFragmentPopper(private val fragment: TemplateActionsFragment) : Function0<Unit> {
  override fun invoke() {
    fragment.parentFragment?.run {
      childFragmentManager.popBackStack()
      fragment.requireActivity().supportFragmentManager.popBackStack()
    }
  }
}
