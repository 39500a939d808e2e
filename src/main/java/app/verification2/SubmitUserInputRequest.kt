/*
 * Submits input for one activation dialog step as an authorized multipart POST. decorateRequest
 * adds parts in a fixed order: step_id, each input, answer_id, then one files[] part per
 * attachment URI and per existing file. Content URIs are streamed through the shared content
 * resolver under their display name, while file URIs and plain files go through addFilePart.
 * enqueueWithEvents and its alias turn the outcome into chat Events or ChatErrors.
 */
package app.verification2

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import api.errors.ApiError
import api.errors.AuthorizedRequest
import app.body.UriRequestBody
import app.request.p2p.ResponseHandler
import app.services.ServiceLocator
import chat.ChatAttachments
import chat.ChatEntityAnswer
import chat.ChatEntityField
import chat.ChatError
import chat.Event
import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import app.callback.Callback

/**
 * Only stepId is required. Each nullable field adds parts only when it is set, so a request with
 * none of them sends step_id alone.
 */
internal class SubmitUserInputRequest(
    private val stepId: String,
    private val answer: ChatEntityAnswer? = null,
    private val inputs: List<ChatEntityField>? = null,
    private val attachments: ChatAttachments? = null,
    private val files: List<File>? = null,
) : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val url = "${authorizationToken}member_api/activation_dialog/submit_user_input"
            .toHttpUrlOrNull()
            ?: return ApiError()

        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=1")

        val body = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("step_id", stepId)
            // A field with a null value is still sent, as an empty string. The part name embeds
            // the field id, so id 7 gives inputs[7].
            inputs?.forEach { input ->
                addFormDataPart("inputs[${input.id}]", input.value ?: "")
            }
            if (answer != null) {
                addFormDataPart("answer_id", answer.id)
            }

            if (attachments != null) {
                attachments.items.forEach {
                    // Each URI picks its branch by scheme. Any other scheme, or a null one, throws
                    // IllegalStateException out of decorateRequest instead of coming back as an
                    // ApiError.
                    it.uris.forEach { uri ->
                        when (uri.scheme) {
                            ContentResolver.SCHEME_CONTENT -> {
                                require(uri.scheme == ContentResolver.SCHEME_CONTENT) { "Uri scheme != SCHEME_CONTENT" }
                                // Display name of the shared content, if the provider reports one
                                val filename = ServiceLocator.contentResolver!!
                                    .query(uri, null, null, null, null)
                                    .use { cursor ->
                                        val columnIndex = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME) ?: -1
                                        // If the cursor is null, has no row or lacks the column, the
                                        // name resolves to null and the "filename" fallback is used.
                                        if (cursor != null && columnIndex >= 0 && cursor.moveToFirst()) {
                                            cursor.getString(columnIndex)
                                        } else {
                                            null
                                        }
                                    }
                                    .takeUnless { name -> name.isNullOrEmpty() }
                                    ?: "filename"
                                // ServiceLocator.contentResolver must be non-null both here and in
                                // the query above, or the !! throws. An empty or missing display
                                // name becomes filename.
                                addFormDataPart(
                                    "files[]",
                                    filename,
                                    UriRequestBody(ServiceLocator.contentResolver!!, uri)
                                )
                            }

                            ContentResolver.SCHEME_FILE -> {
                                addFilePart(uri)
                            }

                            else -> throw IllegalStateException()
                        }
                    }
                }
            }

            // Files that no longer exist on disk are skipped without error. The rest are sent as
            // file URIs through addFilePart.
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    if (file.exists()) {
                        val fileUri = Uri.fromFile(file)
                        addFilePart(fileUri)
                    }
                }
            }
        }.build()

        requestBuilder.method("POST", body)

        return null
    }

    /**
     * Accepts only file URIs and throws IllegalArgumentException for any other scheme. A file URI
     * without a path fails on the !!. The part is named after the file itself.
     */
    fun MultipartBody.Builder.addFilePart(uri: Uri) {
        val file = when (uri.scheme) {
            ContentResolver.SCHEME_FILE
                -> File(uri.path!!)

            else -> throw IllegalArgumentException("Uri scheme != SCHEME_FILE")
        }

        val connection = file.toURI().toURL().openConnection()
        // The type comes from the URL connection opened on the file. If it does not parse,
        // toMediaTypeOrNull gives null and the part is built with no media type.
        val contentType = connection.contentType.toMediaTypeOrNull()
        runCatching { connection.getInputStream() }.getOrNull()?.close()
        addFormDataPart(
            "files[]",
            file.name,
            file.asRequestBody(contentType)
        )
    }

    @Suppress("SameParameterValue")
    fun enqueueWithEvents(
        onEvent: Callback<Event>,
        onError: Callback<ChatError>,
    ): AuthorizedRequest {
        // Responses go to an app.p2p ResponseHandler that holds both callbacks, and errors go to
        // an app.request.p2p ResponseHandler that reports to onError.
        enqueue(
            app.p2p.ResponseHandler(onEvent, onError, 27),
            ResponseHandler(onError, 20)
        )
        return this
    }

    /** enqueueWithEvents under the name the chat and the upload sheet call it by. */
    fun withConsumers(onSuccess: Callback<Event>, onFailure: Callback<ChatError>) =
        enqueueWithEvents(onSuccess, onFailure)
}
