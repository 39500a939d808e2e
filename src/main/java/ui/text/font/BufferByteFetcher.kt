package ui.text.font

import android.app.Activity
import java.nio.Buffer

/**
 * Copies the bytes behind a decoded buffer into a byte array resource.
 */
class BufferByteFetcher(id: Int) : j6.b_2<i6.c_2, ByteArray>, k6.g_2 {

    override fun b(payload: x5.j_2<i6.c_2>, options: u5.d_2): x5.j_2<ByteArray> {
        var data: ByteArray
        val byteBuffer = payload.get().v.a.a.g().asReadOnlyBuffer()
        val cache = r6.a_2.a
        // A read-only buffer, or one with no backing array, gives no slice. Its bytes go through
        // the copy below.
        val slice: r6.a_2.b_2? = if (byteBuffer.isReadOnly || !byteBuffer.hasArray()) {
            null
        } else {
            r6.a_2.b_2(
                byteBuffer.array(),
                byteBuffer.arrayOffset(),
                byteBuffer.limit()
            )
        }

        // The backing array is returned as is only when the slice covers that whole array. In
        // every other case, limit bytes are copied into a new array.
        data = if (slice == null || slice.a != 0 || slice.b != slice.c.size) {
            val copy = byteBuffer.asReadOnlyBuffer()
            val current = ByteArray(copy.limit())
            (copy as Buffer).position(0)
            // Position is reset to 0 first, so this bulk get fills the array from the start up to
            // limit.
            copy[current]
            current
        } else {
            // We've got an entire byte array, so we can just return it
            byteBuffer.array()
        }

        return f6.b_2(data)
    }

    override fun a(activity: Activity?) {}
}
