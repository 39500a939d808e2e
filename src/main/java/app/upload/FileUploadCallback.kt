package app.upload

import androidx.lifecycle.lifecycleScope
import api.errors.ApiError
import app.callback.Callback
import chat.ChatError
import chat.Event
import kotlinx.coroutines.launch

/**
 * The answer to the uploaded document, on the main thread. Kind 0 takes the next step of the
 * dialog and closes the sheet. Any other kind takes the error: one about the step closes the sheet
 * as cancelled, any other one is shown over the pages, which stay as they are.
 */
class FileUploadCallback(
    private val fragment: FileUploadFragment,
    private val kind: Int
) : Callback<Any?> {

    override fun accept(t: Any?) {
        fragment.lifecycleScope.launch {
            when {
                kind == 0 -> fragment.submitUpload(t as Event)
                (t as ChatError).errors.containsKey("step_id") -> fragment.dismissUpload()
                else -> {
                    fragment.pendingArgument = t.error ?: ApiError()
                    fragment.finishUpload()
                }
            }
        }
    }
}
