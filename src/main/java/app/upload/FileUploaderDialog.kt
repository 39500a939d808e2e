/*
 * Presents a bottom sheet with a camera button and a document button, driven by a mimeTypes string
 * array read from the fragment arguments. Choosing a document reports DocumentPicked at once.
 * Choosing the camera first runs a camera permission request; its helper objects build the dialogs
 * and report CameraGranted on grant. Either path ends by dismissing the sheet.
 */
package app.upload

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.elrovel.R
import com.google.android.material.button.MaterialButton
import app.binding2.DualButtonBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import elrovel.ui.kit.KitBottomSheetDialogFragment
import permission.PermissionRequest
import app.util.onClick as clicks

class FileUploaderDialog : KitBottomSheetDialogFragment() {

    sealed class Event {
        object DocumentPicked : Event()
        object CameraGranted : Event()
    }
    /**
     * Set by the host; if it is still null when a choice is made, the event is dropped but the
     * sheet still dismisses.
     */
    var callback: ((Event) -> Unit)? = null

    private val binding: DualButtonBinding by viewBinding(BindingFactory())

    private var mimeTypes: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat__dialog_file_uploader_camera_or_document_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are required, and the mimeTypes entry must be present or the !! throws; an
        // empty array hides both buttons.
        val args = arguments ?: throw IllegalArgumentException()
        mimeTypes = args.getStringArray("mimeTypes")!!.toList()

        binding.firstButton.apply {
            // The camera is offered only when images are accepted
            visibility = if (mimeTypes.any { it.startsWith("image/") }) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The camera event is not sent here; PermissionResultHandler sends it only after the
            // permission is granted.
            clicks {
                PermissionRequest(this@FileUploaderDialog).apply {
                    permissions(Manifest.permission.CAMERA)
                    rationale(RationaleConfigurator(this@FileUploaderDialog))
                    settings(SettingsRedirectConfigurator(this@FileUploaderDialog))
                    callback(PermissionResultHandler(this@FileUploaderDialog))
                    request()
                }
            }
        }

        binding.secondButton.apply {
            visibility = if (mimeTypes.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            clicks {
                callback?.invoke(Event.DocumentPicked)
                dismiss()
            }
        }
    }

    /**
     * Builds the binding by hand from the inflated view. id always names the button currently
     * being looked up, so the error reports buttonCamera if that button is absent and
     * buttonDocument if only the second one is absent. The root must be a ConstraintLayout or the
     * cast throws.
     */
    private class BindingFactory : (Fragment) -> DualButtonBinding {
        override fun invoke(fragment: Fragment): DualButtonBinding {
            val view = fragment.requireView()
            var id = R.id.buttonCamera
            val buttonCamera = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonCamera)
            if (buttonCamera != null) {
                id = R.id.buttonDocument
                val buttonDocument = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonDocument)
                if (buttonDocument != null) {
                    return DualButtonBinding(view as ConstraintLayout, buttonCamera, buttonDocument)
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }

}
