/*
 * Callable action that shows the fragment's error snackbar when invoked.
 */
package app.favorites

class ErrorSnackbarAction(private val fragment: TemplateActionsFragment) : Function0<Unit> {
  override fun invoke() = fragment.showError()
}
