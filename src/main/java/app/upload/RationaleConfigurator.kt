/*
 * Fills the rationale dialog of the camera permission request with the sheet's strings. It uses
 * the same title and description as the settings variant, with a continue label on the positive
 * button and a cancel label on the negative one. Strings are resolved when the builder runs, so
 * the fragment must then be attached.
 */
package app.upload

import com.elrovel.R
import permissionui.PermissionDialogBuilder

internal class RationaleConfigurator(private val fragment: FileUploaderDialog) : (PermissionDialogBuilder) -> Unit {
    override fun invoke(builder: PermissionDialogBuilder) {
        with(builder) {
            title = fragment.getString(R.string.user_verification__dialog_photo_picker__permission_request__title)
            description = fragment.getString(R.string.user_verification__dialog_photo_picker__permission_request__description)
            positiveButton = fragment.getString(R.string.fragment_transaction__mobile_top_up__button_continue)
            negativeButton = fragment.getString(R.string.dialog_favourites_template_rename__button_cancel)
        }
    }
}
