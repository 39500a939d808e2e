/*
 * Takes its settings through permissions, rationale, redirectToSettings and callback, and they
 * must be set before request or start runs the flow. ask adds a headless PermissionFragment to the
 * host's child fragments and has it make the system request. The answer comes back to finish,
 * which splits the denied permissions into those the system may ask for again and those denied for
 * good, then calls onResult.
 */
package permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import permissionui.PermissionDialogBuilder
import permissionui.PermissionResult

/**
 * Asks for runtime permissions on behalf of a fragment. Permissions already granted are answered at
 * once. Otherwise the rationale dialog comes first when the system advises one, then the system
 * request; permissions denied for good lead to the dialog that opens the app's settings. onResult
 * gets the outcome.
 */
class PermissionRequest(private val fragment: Fragment) {
    var permissions: Array<String> = emptyArray()
    var onResult: ((PermissionResult) -> Unit)? = null
    private var rationaleDialog: (PermissionDialogBuilder.() -> Unit)? = null
    private var settingsDialog: (PermissionDialogBuilder.() -> Unit)? = null

    fun permissions(vararg names: String) {
        permissions = arrayOf(*names)
    }

    fun rationale(configure: PermissionDialogBuilder.() -> Unit) {
        rationaleDialog = configure
    }

    fun redirectToSettings(configure: PermissionDialogBuilder.() -> Unit) {
        settingsDialog = configure
    }

    fun settings(configure: PermissionDialogBuilder.() -> Unit) = redirectToSettings(configure)

    fun callback(result: (PermissionResult) -> Unit) {
        onResult = result
    }

    fun start() = request()

    fun request() {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(fragment.requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        when {
            // With nothing missing, every permission is reported as granted and no dialog or
            // request is shown.
            missing.isEmpty() -> onResult?.invoke(PermissionResult(permissions.toList(), emptyList(), emptyList()))
            // Declining the rationale skips the system request: finish gets every missing
            // permission as denied with asked false, so none counts as denied for good.
            rationaleDialog != null && missing.any { fragment.shouldShowRequestPermissionRationale(it) } ->
                showDialog(rationaleDialog!!, { ask(missing) }, { finish(missing, false) })
            else -> ask(missing)
        }
    }

    private fun ask(missing: List<String>) {
        val asker = PermissionFragment()
        asker.onAnswer = { denied -> finish(denied, true) }
        // commitNow attaches the fragment before requestPermissions is called on it; a fragment
        // that is not attached cannot make the request.
        fragment.childFragmentManager.beginTransaction().add(asker, PermissionFragment.TAG).commitNow()
        asker.requestPermissions(missing.toTypedArray(), PermissionFragment.REQUEST_CODE)
    }

    private fun finish(denied: List<String>, asked: Boolean) {
        // A permission still denied after asking, for which the system no longer advises a
        // rationale, counts as denied for good.
        val forGood = if (asked) denied.filterNot { fragment.shouldShowRequestPermissionRationale(it) } else emptyList()
        // Example: CAMERA and RECORD_AUDIO are asked for, CAMERA was already granted, and
        // RECORD_AUDIO is refused with don't ask again. The result is granted [CAMERA], denied []
        // and permanentlyDenied [RECORD_AUDIO].
        val result = PermissionResult(permissions.filterNot { it in denied }, denied - forGood.toSet(), forGood)
        if (forGood.isNotEmpty() && settingsDialog != null) {
            showDialog(settingsDialog!!, {
                fragment.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.requireContext().packageName, null))
                )
                // The result goes out as soon as the settings screen is launched, not when the
                // user comes back, so it does not reflect changes made there.
                onResult?.invoke(result)
            }, { onResult?.invoke(result) })
        } else {
            onResult?.invoke(result)
        }
    }

    private fun showDialog(configure: PermissionDialogBuilder.() -> Unit, onPositive: () -> Unit, onNegative: () -> Unit) {
        val texts = PermissionDialogBuilder().apply(configure)
        MaterialAlertDialogBuilder(fragment.requireContext())
            .setTitle(texts.title)
            .setMessage(texts.description)
            .setPositiveButton(texts.positiveButton) { _, _ -> onPositive() }
            .setNegativeButton(texts.negativeButton) { _, _ -> onNegative() }
            .show()
    }

    /** Receives the system's answer; removes itself once it has it. */
    class PermissionFragment : Fragment() {
        var onAnswer: ((List<String>) -> Unit)? = null

        @Deprecated("Runtime permissions are asked the platform way here")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // A permission without a matching grant entry counts as denied.
            val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            // State loss is allowed so the removal still commits even if the host's state has
            // already been saved.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            onAnswer?.invoke(denied)
        }

        companion object {
            const val TAG = "permission.PermissionRequest"
            const val REQUEST_CODE = 7001
        }
    }
}
