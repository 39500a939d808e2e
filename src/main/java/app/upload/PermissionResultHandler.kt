/*
 * On a granted camera permission, reports CameraGranted through the dialog's callback and
 * dismisses it; a denial leaves the sheet open.
 */
package app.upload

import permissionui.PermissionResult

internal class PermissionResultHandler(private val fragment: FileUploaderDialog) : (PermissionResult) -> Unit {
    override fun invoke(result: PermissionResult) {
        if (result.isGranted) {
            fragment.callback?.invoke(FileUploaderDialog.Event.CameraGranted)
            fragment.dismiss()
        }
    }
}
