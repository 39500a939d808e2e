/*
 * Parses a header block from a buffered source into OkHttp Headers, one line at a time until an
 * empty line. readHeaders collects names and values as alternating list entries and adds them
 * leniently, while readLine draws on a limit shared by the whole instance, so long early lines
 * shrink what later lines may use.
 */
package app.http

import java.io.EOFException
import okhttp3.Headers
import okhttp3.internal.addHeaderLenient
import okio.BufferedSource

internal class HeaderReader(private val source: BufferedSource) {
    private var bytesRemaining = 256 * 1024L

    /** Reads header lines up to the first empty line. */
    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        val result = ArrayList<String>(20)
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break
            // Starting at 1 skips a leading colon, so ":path:/x" splits at index 5 into name
            // ":path" and value "/x".
            val index = line.indexOf(':', 1)
            when {
                index != -1 -> {
                    result.add(line.substring(0, index))
                    result.add(line.substring(index + 1).trim())
                }
                line[0] == ':' -> {
                    // A leading ':' with no other separator: the rest is the value.
                    result.add("")
                    result.add(line.substring(1).trim())
                }
                else -> {
                    result.add("")
                    result.add(line.trim())
                }
            }
        }
        return Headers.Builder().also { b -> result.chunked(2).forEach { addHeaderLenient(b, it[0], it[1]) } }.build()
    }

    @Throws(EOFException::class)
    fun readLine(): String {
        val result = source.readUtf8LineStrict(bytesRemaining)
        bytesRemaining -= result.length
        return result
    }
}
