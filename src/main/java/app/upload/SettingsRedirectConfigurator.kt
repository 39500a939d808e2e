/*
 * Configures the dialog that PermissionRequest.settings receives. It reuses the rationale title,
 * description and cancel label, but the positive button is labelled for opening settings. As with
 * the rationale, getString runs at invoke time and needs the fragment attached to a context.
 */
package app.upload

import com.elrovel.R
import permissionui.PermissionDialogBuilder

internal class SettingsRedirectConfigurator(private val fragment: FileUploaderDialog) : (PermissionDialogBuilder) -> Unit {
    override fun invoke(builder: PermissionDialogBuilder) {
        with(builder) {
            title = fragment.getString(R.string.user_verification__dialog_photo_picker__permission_request__title)
            description = fragment.getString(R.string.user_verification__dialog_photo_picker__permission_request__description)
            positiveButton = fragment.getString(R.string.user_verification__dialog_photo_picker__permission_request__button_open_settings)
            negativeButton = fragment.getString(R.string.dialog_favourites_template_rename__button_cancel)
        }
    }
}
