/*
 * Serializes a JSON object to text in the nested builder and sends its bytes as an OkHttp body
 * with a fixed JSON media type and an exact length.
 */
package app.body

import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** RequestBody built from an existing byte array. */
internal class BytesRequestBody private constructor(
    private val content: ByteArray,
) : RequestBody() {
    override fun contentLength(): Long = content.size.toLong()
    override fun contentType(): MediaType = "application/json".toMediaType()
    override fun writeTo(sink: BufferedSink) {
        sink.write(content)
    }

    internal class TextBodyBuilder {
        private var text: String? = null
        fun setText(body: JsonObject) = apply {
            text = body.toString()
        }

        /**
         * Throws if setText was never called; the text is encoded with Kotlin's default UTF-8
         * charset.
         */
        fun build() =
            BytesRequestBody(text?.toByteArray() ?: throw RuntimeException("Body is null"))
    }
}
