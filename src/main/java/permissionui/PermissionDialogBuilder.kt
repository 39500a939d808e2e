package permissionui

/** The texts of a dialog that explains a permission request. */
class PermissionDialogBuilder {
    var title: String? = null
    var description: String? = null
    var positiveButton: String? = null
    var negativeButton: String? = null
}
