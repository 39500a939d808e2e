package permissionui

/**
 * The answer to a permission request: the permissions granted, those denied, and those denied for
 * good (the system will not ask again).
 */
class PermissionResult(
    val granted: List<String>,
    val denied: List<String>,
    val permanentlyDenied: List<String>
) {
    val allGranted get() = denied.isEmpty() && permanentlyDenied.isEmpty()

    val isGranted get() = allGranted
}
