package app.http

import java.io.EOFException
import jn.g_2
import xm.v_2

internal class HeaderReader(private val source: g_2) {
    /**
     * One 256 KiB budget shared by every line this reader reads; each line's length is deducted
     * from it.
     */
    private var bytesRemaining = 256 * 1024L

    /** Reads header lines up to the first empty line. */
    @Throws(EOFException::class)
    fun readHeaders(): v_2 {
        // Holds alternating name and value entries, so a capacity of 20 fits ten headers.
        val result = ArrayList<String>(20)
        while (true) {
            val line = readLine()
            // The empty check must come first, since the branches below read line[0].
            if (line.isEmpty()) break
            // Search starts at 1, so a colon at position 0 is not taken as the separator.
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
        return v_2(result.toTypedArray(), null)
    }

    @Throws(EOFException::class)
    fun readLine(): String {
        val result = source.Q(bytesRemaining)
        bytesRemaining -= result.length
        return result
    }
}
