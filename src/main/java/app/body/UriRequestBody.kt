/*
 * Sends the content behind an Android content Uri as an OkHttp body, opening the stream only when
 * writeTo runs; the media type comes from the resolver and may be null, and the length stays the
 * base class's unknown value.
 */
package app.body

import android.content.ContentResolver
import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.IOException

/** RequestBody reading directly from a content [Uri] at write time. */
internal class UriRequestBody(
    private val resolver: ContentResolver,
    private val uri: Uri,
) : RequestBody() {
    override fun contentType(): MediaType? =
        resolver.getType(uri)?.toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        val stream = resolver.openInputStream(uri)
            ?: throw IOException("Could not open InputStream by Uri")
        // use closes the source, and with it the stream, even if copying throws.
        stream.source().use {
            sink.writeAll(it)
        }
    }
}
