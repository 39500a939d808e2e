/*
 * Turns a JSON status word into a SyncState, for decoding only; several words share one state and
 * unknown words become null.
 */
package app.serializers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import model.sync.SyncState

object AccountHistoryStatusSerializer : KSerializer<SyncState?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AccountHistoryStatus", PrimitiveKind.STRING)
    /**
     * Matching is exact and case-sensitive: "send" gives Success and "new" gives Pending, but
     * "Paid" falls to the else branch.
     */
    override fun deserialize(decoder: Decoder): SyncState? = when (decoder.decodeString()) {
        "paid", "send", "zach" -> SyncState.Success
        "wait", "new" -> SyncState.Pending
        "return" -> SyncState.Failure
        else -> {
            // The unknown value is reported to Crashlytics as a non-fatal exception, and decoding
            // continues with null instead of throwing.
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException())
            null
        }
    }

    // Used for decoding only
    override fun serialize(encoder: Encoder, value: SyncState?) = throw UnsupportedOperationException()
}
