package app.payout

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Helpers that the receipt serializers, the remittance effect handlers and the precheck call under
 * this name; each hands on to the library call that does the work.
 */
object SerializationHelper {
    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

    @OptIn(InternalSerializationApi::class)
    fun throwMissingFieldException(seen: Int, goldenMask: Int, descriptor: SerialDescriptor) =
        kotlinx.serialization.internal.throwMissingFieldException(seen, goldenMask, descriptor)

    @JvmStatic
    fun asText(primitive: JsonPrimitive?): String? = primitive?.asString
}

/** The element's text, or null for a JSON null. */
fun JsonElement.asStringOrNull(): String? = if (isJsonNull) null else asString
