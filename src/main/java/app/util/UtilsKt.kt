@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import io.realm.RealmModel
import io.realm.RealmObject
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.capturedKClass
import kotlinx.serialization.modules.SerializersModule
import okio.SegmentedByteString
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.experimental.or
import kotlin.experimental.xor

/**
 * A Job is added when missing so the scope can be cancelled; cancelScope throws on a scope without
 * one.
 */
fun CoroutineContext.createScope(): CoroutineScope {
    val ctx = this.let { if (it[Job] == null) it + Job() else it }
    val scope = ContextScope(ctx)
    return scope
}

fun CoroutineScope.cancelScope(e: CancellationException? = null) {
    val job = this.coroutineContext[Job] ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(e)
}

/**
 * Contextual descriptors resolve through the module recursively and come back unchanged when
 * nothing is registered. Inline descriptors unwrap only one level, to element 0.
 */
internal fun SerialDescriptor.unwrapTypeAlias(module: SerializersModule): SerialDescriptor {
    var descriptor = this
    if (descriptor.kind == SerialKind.CONTEXTUAL) {
        descriptor.capturedKClass?.let { module.getContextual(it) }?.descriptor?.let {
            descriptor = it.unwrapTypeAlias(module)
        }
    } else if (descriptor.isInline)
        descriptor = descriptor.getElementDescriptor(0)
    return descriptor
}

/**
 * Runs block in a child scope of the caller's context and returns directly when it finishes
 * without suspending.
 */
suspend fun <R> runScoped(
    block: suspend CoroutineScope.() -> R
): R = suspendCoroutineUninterceptedOrReturn { continuation ->
    val coroutine = ScopeCoroutine(continuation.context, continuation)
    coroutine.startInPlaceOrReturn(coroutine, block)
}

/**
 * Runs [block] in the current thread and returns its result,
 * or [COROUTINE_SUSPENDED] if it suspended or still waits for its children.
 */
internal fun <T, R> ScopeCoroutine<in T>.startInPlaceOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    // A synchronous throw becomes an exceptional completion, so children are still awaited before
    // it is rethrown.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children are still running, so the result arrives later through the continuation.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}


/**
 * Doubles a block: the whole block is shifted left by one bit and the last byte
 * is XORed with 0x87 if the MSB of the input is set to 1.
 * @receiver Block In Bytes
 * @return Doubled Block in Bytes
 */
fun ByteArray.doubleBlock(): ByteArray {

    if (this.size != 16) {
        throw IllegalArgumentException("value must be a block.")
    }

    val result = ByteArray(16)
    for (k in 0..15) {
        // Each byte takes the top bit of the next byte as its low bit; for example, bytes
        // 0x80,0x01 become 0x00,0x02.
        result[k] = this[k].toInt().shl(1).and(0xFE).toByte()
        if (k < 15) {
            result[k] =
                result[k].or(this[k + 1].toInt().shr(7).and(0x1).toByte())
        }
    }

    // shr keeps the sign, so a set top bit in byte 0 gives -1, which the mask turns into 0x87;
    // otherwise the value is 0.
    result[15] = result[15].xor(this[0].toInt().shr(7).and(0x87).toByte())
    return result
}


@Suppress("UNCHECKED_CAST")
fun <T : RealmModel> RealmModel.freezeRealmObject(): T {
    return when {
        // The Realm's own freeze: a detached copy that later writes don't change.
        isManaged -> RealmObject.freeze(this)
        else -> throw IllegalArgumentException("It is only possible to freeze valid managed Realm objects.")
    } as T
}

/**
 * A scope without a Job counts as active.
 */
val CoroutineScope.isActive: Boolean get() = coroutineContext[Job]?.isActive != false

val RealmModel.isManaged: Boolean get() = RealmObject.isManaged(this)

/**
 * For (-7).positiveMod(3), rem gives -1 and adding 3 yields 2.
 */
fun Int.positiveMod(mod: Int) = this.rem(mod).let { if (it < 0) it + mod else it }

/**
 * Binary search of the directory for index + 1 among the first segments.size entries;
 * returns the found position or the insertion point.
 */
internal fun SegmentedByteString.findSortedIndex(index: Int): Int {
    val key = index + 1
    var low = 0
    var high = segments.size - 1
    while (low <= high) {
        val mid = (low + high) ushr 1
        val midValue = directory[mid]
        when {
            midValue < key -> low = mid + 1
            midValue > key -> high = mid - 1
            else -> return mid
        }
    }
    // (-low - 1).inv() equals low, so a missing key yields its insertion point rather than a
    // negative value.
    return (-low - 1).inv()
}

/**
 * The results as a plain List, read now.
 */
fun <T> io.realm.RealmResults<T>.toResultList(): List<T> = toList()
