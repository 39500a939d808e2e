/*
 * Decodes timestamp strings that end in a zone ID into LocalDateTime; encoding throws instead.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDateTime {
        // The pattern needs a date, a literal T, a time to whole seconds and a zone ID such as Z
        // or +02:00. The zone is parsed and then dropped, so the clock time stays as written, and
        // any other shape throws DateTimeParseException.
        return LocalDateTime.parse(decoder.decodeString(), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssVV", Locale.ENGLISH))
    }

    // Used for decoding only
    override fun serialize(encoder: Encoder, value: LocalDateTime) = throw UnsupportedOperationException()
}
