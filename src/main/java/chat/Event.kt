package chat

import android.net.Uri

/**
 * One state of the verification dialog from the server: the current step's id, an optional notice,
 * the input it asks for and the transcript so far.
 */
open class Event(
    @JvmField var id: String? = null,
    @JvmField var notice: String? = null,
    @JvmField var action: ChatAction? = null,
    @JvmField var outputs: MutableList<ChatOutput> = mutableListOf(),
) {
    val stepId get() = id
    val message get() = notice
    val output get() = outputs

    /** Files picked for a document step: each page id with its files. */
    class UploadImage(
        stepId: String,
        val documentId: String?,
        val pages: Map<String?, List<Uri>>,
    ) : Event(stepId)
}
