/*
 * Packs several unrelated roles into one class, where kind picks the behaviour and primary,
 * secondary and count hold that role's state. Through provide, kind 4 checks or applies a session
 * update bundle against a SessionStore, kind 5 collects or cancels sessions for a list of packs,
 * and every other kind builds pack components from two providers, with count choosing which one.
 * Kind 7 trims stack traces through filter, and get and put keep an identity-keyed sorted array
 * map in the fields of the capacity constructor. parseHevcConfig reads an HEVC configuration
 * record into a kind 3 holder. Each branch casts the fields to the types its own constructor
 * stored, so calling it on a holder built for another role throws a cast exception.
 */
package app.oblanex

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import arrays.ArrayUtils
import bitstream.ByteArrayInput
import bundles.BundleKeys
import com.google.android.exoplayer2.ParserException
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import inject.Provider
import inject.ProviderFactory
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import media.ByteReader
import media.NalConstants
import media.StringDecoder
import packs.ChunkInfo
import packs.ContextProvider
import packs.PackDelivery
import packs.PackDownloader
import packs.PackExtractor
import packs.PackLocator
import packs.PackManager
import packs.PackNotFoundException
import packs.PackRegistry
import packs.PackStateMerger
import packs.PackStateSource
import packs.SessionEntry
import packs.SessionInfo
import packs.SessionStatus
import packs.SessionStore
import packs.SliceInfo
import packs.StackTrimmer
import stacktrace.FrameFilter
import tasks.CancelSessionTask

/**
 * Multi-purpose holder; [kind] selects what [primary], [secondary] and [count] hold.
 */
class PackSessionHolder : PackStateSource, Provider, FrameFilter {

    /**
     * Selects the role. 0 and 1 are identity tables, 2 is a view with count and an optional tag, 3
     * is HEVC codec data, 4 is a session bundle, 5 is a pack list, 6 is a provider and 7 is a
     * stack trimmer. provide treats every kind other than 4 and 5 as a provider.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Depending on kind, holds the store, a provider, the sorted key array, the filter array, a
     * view or the initialization data. put replaces it with a new array when the key array grows.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Holds the bundle, pack list, second provider, value array, StackTrimmer, tag or codecs
     * string, depending on kind.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Sub-mode for kinds 4, 5 and 6, and the number of used leading slots for the identity tables.
     * It is also the frame limit for kind 7 and the NAL length field size in bytes for kind 3.
     */
    @JvmField
    var count: Int = 0

    /** Stale-update check for a session bundle. */
    constructor(store: SessionStore?, bundle: Bundle?) {
        // count 0 makes provide run the read-only applicability check instead of applying the
        // bundle.
        kind = 4; count = 0; primary = store; secondary = bundle
    }

    /** Applies a session update bundle to the store. */
    constructor(store: SessionStore?, bundle: Bundle?, marker: ByteArray?) {
        // The marker's value is never read; its array type only picks this overload, and count 1
        // selects the apply branch.
        kind = 4; count = 1; primary = store; secondary = bundle
    }

    /** Collects the newest session per pack in the list. */
    constructor(store: SessionStore?, packNames: List<*>?) {
        // count 1 selects the newest-session-per-pack collection in provide.
        kind = 5; count = 1; primary = store; secondary = packNames
    }

    /** Provides the locator after adjusting component states. */
    constructor(locatorProvider: Provider?, contextProvider: Provider?) {
        kind = 6; count = 0; primary = locatorProvider; secondary = contextProvider
    }

    /** Provides a [PackDownloader]. */
    constructor(contextProvider: Provider?, extractorProvider: Provider?, marker: ByteArray?) {
        // The slots are swapped here: the extractor provider goes to primary and the context
        // provider to secondary, which is how provide case 1 reads them.
        kind = 6; count = 1; secondary = contextProvider; primary = extractorProvider
    }

    /** Provides a [PackDelivery]. */
    constructor(contextProvider: Provider?, managerProvider: Provider?, marker: CharArray?) {
        kind = 6; count = 2; primary = contextProvider; secondary = managerProvider
    }

    /** Provides a [PackStateMerger]. */
    constructor(extractorProvider: Provider?, lazyTargetProvider: Provider?, marker: IntArray?) {
        // Like the ByteArray form, the slots are swapped: the provider that is only wrapped lazily
        // goes to primary, and the extractor provider goes to secondary.
        kind = 6; count = 4; secondary = extractorProvider; primary = lazyTargetProvider
    }

    /** Provides a [PackExtractor]. */
    constructor(contextProvider: Provider?, registryProvider: Provider?, marker: ShortArray?) {
        // count 3 makes provide build a PackExtractor from the context in primary and the registry
        // in secondary.
        kind = 6; count = 3; primary = contextProvider; secondary = registryProvider
    }

    /** Identity-keyed map with key and value arrays of the given capacity. */
    constructor(capacity: Int) {
        // Keys and values are parallel arrays of the same length. count, left at 0, tracks how
        // many leading slots are in use.
        kind = 1; primary = arrayOfNulls<Any>(capacity); secondary = arrayOfNulls<Any>(capacity)
    }

    /** Identity-keyed map; bit 0 of [flags] selects the default capacity of 16. */
    constructor(capacity: Int, flags: Int) : this(if ((flags and 1) != 0) 16 else capacity)

    /** Identity-keyed table with object keys and int values. */
    constructor() {
        // Starts with four slots; its values are ints, unlike the object value array of kind 1.
        kind = 0; primary = arrayOfNulls<Any>(4); secondary = IntArray(4)
    }

    /** Stack trimmer applying several frame filters in turn. */
    constructor(maxSize: Int, filters: Array<FrameFilter>?) {
        // count doubles as the frame limit, and the StackTrimmer built with the same limit is the
        // last step in filter.
        kind = 7; count = maxSize; primary = filters; secondary = StackTrimmer(maxSize, 1)
    }

    constructor(view: View?, count: Int) {
        kind = 2
        kind = 2
        primary = view
        this.count = count
        secondary = null
    }

    /**
     * Same as the two-argument form, except the tag is kept in secondary instead of null.
     */
    constructor(view: View?, count: Int, tag: String?) {
        kind = 2
        primary = view
        this.count = count
        secondary = tag
    }

    /** HEVC decoder configuration. */
    constructor(initializationData: List<*>?, nalUnitLengthFieldLength: Int, codecs: String?) {
        // count stores the NAL unit length field size in bytes, that is, lengthSizeMinusOne plus
        // one.
        kind = 3
        primary = initializationData
        count = nalUnitLengthFieldLength
        secondary = codecs
    }

    override fun provide(): Any? {
        when (kind) {
            4 -> {
                if (count != 0) {
                    // Applies a session update carried by the bundle
                    val store = primary as SessionStore
                    val bundle = secondary as Bundle
                    // A zero session id means the bundle names no session, so nothing is applied
                    // and false is returned. Bundle.getInt also yields 0 when the key is missing.
                    val sessionId = bundle.getInt("session_id")
                    if (sessionId == 0) return false
                    if (store.sessions.containsKey(sessionId)) {
                        val sessionData = store.entry(sessionId)
                        // The status key is built from a pack name, so the stored session's pack
                        // name decides which status entry in the bundle is read.
                        val newStatus = bundle.getInt(BundleKeys.packKey("status", sessionData.info.packName))
                        // When isStaleTransition rejects the move from the stored status to the
                        // bundle's, the stored status is kept. For stored status 4, 5 or 6 the
                        // matching delivery call is repeated; any other status only gets the log
                        // line.
                        if (SessionStatus.isStaleTransition(sessionData.info.status, newStatus)) {
                            SessionStore.logger.log(
                                3, "Found stale update for session %s with status %d.",
                                arrayOf<Any?>(sessionId, sessionData.info.status),
                            )
                            val info = sessionData.info
                            val packName = info.packName
                            val status = info.status
                            if (status == 4) {
                                store.delivery.provide().completeSession(sessionId, packName)
                            } else if (status == 5) {
                                store.delivery.provide().failSession(sessionId)
                            } else if (status == 6) {
                                store.delivery.provide().cancelPacks(Arrays.asList(packName))
                            }
                        } else {
                            // Otherwise the bundle's status is adopted first, so the terminal
                            // check and the listener work with the new value.
                            sessionData.info.status = newStatus
                            if (SessionStatus.isTerminal(newStatus)) {
                                // The session leaves the store before the listener is called, so
                                // the store no longer holds it while the listener runs.
                                store.removeSession(sessionId)
                                store.listener.onPackStateChanged(sessionData.info.packName)
                            } else {
                                // For non-terminal updates, intent list index i marks chunk i of
                                // the slice. This requires the list to be no longer than the
                                // slice's chunks. Flags are only ever set to true here, never
                                // cleared.
                                for (slice in sessionData.info.slices) {
                                    val chunkIntents: List<Intent?>? = bundle.getParcelableArrayList<Intent>(
                                        BundleKeys.sliceKey("chunk_intents", sessionData.info.packName, slice.sliceId)
                                    )
                                    if (chunkIntents != null) {
                                        for (i in chunkIntents.indices) {
                                            // Only intents carrying a data URI count; a null entry
                                            // or one without data leaves the flag as it was.
                                            if (chunkIntents[i] != null && chunkIntents[i]!!.data != null) {
                                                slice.chunks[i].hasIntent = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Unknown session: build it from the bundle
                        val packName = SessionStore.packNameOf(bundle)
                        val version = bundle.getLong(BundleKeys.packKey("pack_version", packName))
                        val status = bundle.getInt(BundleKeys.packKey("status", packName))
                        val totalBytes = bundle.getLong(BundleKeys.packKey("total_bytes_to_download", packName))
                        val sliceIds: List<String>? = bundle.getStringArrayList(BundleKeys.packKey("slice_ids", packName))
                        val slices = ArrayList<SliceInfo>()
                        // A missing slice id list yields a session with no slices.
                        for (sliceId in sliceIds ?: Collections.emptyList()) {
                            var chunkIntents: List<Intent?>? = bundle.getParcelableArrayList<Intent>(
                                BundleKeys.sliceKey("chunk_intents", packName, sliceId)
                            )
                            val chunks = ArrayList<ChunkInfo>()
                            if (chunkIntents == null) {
                                chunkIntents = Collections.emptyList()
                            }
                            for (intent in chunkIntents!!) {
                                // Here any non-null intent sets the flag, while the update path
                                // above also requires data on the intent.
                                chunks.add(ChunkInfo(intent != null))
                            }
                            val hash = bundle.getString(BundleKeys.sliceKey("uncompressed_hash_sha256", packName, sliceId))
                            val size = bundle.getLong(BundleKeys.sliceKey("uncompressed_size", packName, sliceId))
                            val patchFormat = bundle.getInt(BundleKeys.sliceKey("patch_format", packName, sliceId), 0)
                            val slice: SliceInfo
                            // Patch format and compression format are exclusive. A non-zero patch
                            // format stores compression 0 without reading the compression key;
                            // otherwise patch is stored as 0. E.g. patch 2 gives compression 0 and
                            // patch 2, while patch 0 with compression 1 gives 1 and 0.
                            if (patchFormat != 0) {
                                slice = SliceInfo(sliceId, hash, size, chunks, 0, patchFormat)
                            } else {
                                val compressionFormat =
                                    bundle.getInt(BundleKeys.sliceKey("compression_format", packName, sliceId), 0)
                                slice = SliceInfo(sliceId, hash, size, chunks, compressionFormat, 0)
                            }
                            slices.add(slice)
                        }
                        val info = SessionInfo(packName, version, status, totalBytes, slices)
                        // A missing app version code is read as 0.
                        val sessionData = SessionEntry(sessionId, bundle.getInt("app_version_code"), info)
                        store.sessions.put(sessionId, sessionData)
                    }
                    // Returned for every non-zero session id, whether the update was stale,
                    // applied or created a new entry.
                    return true
                } else {
                    // Tells whether the bundle's update is still applicable
                    val store = primary as SessionStore
                    val bundle = secondary as Bundle
                    // A zero id or an id the store does not hold makes the check return true
                    // without looking further.
                    val sessionId = bundle.getInt("session_id")
                    if (sessionId != 0) {
                        if (store.sessions.containsKey(sessionId)) {
                            val meta = store.sessions.get(sessionId)!!
                            // A session already at 6, the status the cancel branch assigns,
                            // rejects any further update.
                            if (meta.info.status == 6) return false
                            // Unlike the apply path, this reads the pack name from the bundle
                            // itself rather than from the stored session.
                            val status2 = bundle.getInt(BundleKeys.packKey("status", SessionStore.packNameOf(bundle)))
                            return !SessionStatus.isStaleTransition(meta.info.status, status2)
                        }
                    }
                    return true
                }
            }
            5 -> {
                if (count != 0) {
                    // Keeps the newest session per listed pack
                    val store = primary as SessionStore
                    val packNames = secondary as List<*>
                    val result = HashMap<String, SessionEntry>()
                    for (entry in store.sessions.values) {
                        val pack = entry.info.packName
                        // Sessions of unlisted packs are ignored, and listed packs without any
                        // session get no key in the result.
                        if (packNames.contains(pack)) {
                            val existing = result[pack]
                            // A missing entry counts as id -1, so the largest session id per pack
                            // wins. E.g. ids 3 and 7 for the same pack leave 7.
                            if ((if (existing == null) -1 else existing.sessionId) < entry.sessionId) {
                                result[pack] = entry
                            }
                        }
                    }
                    return result
                } else {
                    // Cancels the listed packs' sessions and reports their statuses
                    val store = primary as SessionStore
                    @Suppress("UNCHECKED_CAST")
                    val packNames = secondary as List<String>
                    // Looks up the newest session per listed pack through a kind 5 collector built
                    // for the same list, and reads the result as a map from pack name to entry.
                    val statuses = store.entriesFor(PackSessionHolder(store, packNames)) as Map<*, *>
                    val result = HashMap<String, Int>()
                    for (p in packNames) {
                        val session = statuses[p] as SessionEntry?
                        val status: Int
                        if (session == null) {
                            // A listed pack with no session is reported with status 8.
                            status = 8
                        } else {
                            // Only cancellable sessions are changed; all others report their
                            // current status unchanged.
                            if (SessionStatus.isCancellable(session.info.status)) {
                                try {
                                    // The status becomes 6 before the task is queued, so the
                                    // listener already sees it. If PackNotFoundException is
                                    // thrown, the 6 stays in place and only the log line follows.
                                    session.info.status = 6
                                    store.executor.provide().execute(CancelSessionTask(store, session))
                                    store.listener.onPackStateChanged(p)
                                } catch (e: PackNotFoundException) {
                                    SessionStore.logger.log(
                                        4, "Session %d with pack %s does not exist, no need to cancel.",
                                        arrayOf<Any?>(session.sessionId, p),
                                    )
                                }
                            }
                            // The status is read after the attempt, so a session that was
                            // cancelled reports 6.
                            status = session.info.status
                        }
                        result[p] = status
                    }
                    return result
                }
            }
            else -> {
                val instance: Any?
                when (count) {
                    0 -> {
                        // The locator provider runs before the component states change, and a null
                        // result is only rejected after all three changes are made.
                        val locatorInstance = (primary as Provider).provide()
                        val context: Context = (secondary as ContextProvider).provide()
                        val locator = locatorInstance as PackLocator?
                        BundleKeys.setComponentState(
                            context.packageManager,
                            ComponentName(context.packageName, "com.google.android.play.core.oblanex.AssetPackExtractionService"),
                            4,
                        )
                        BundleKeys.setComponentState(
                            context.packageManager,
                            ComponentName(context.packageName, "com.google.android.play.core.oblanex.ExtractionForegroundService"),
                            4,
                        )
                        @Suppress("UNUSED_VARIABLE")
                        val dialogField = PlayCoreDialogWrapperActivity.w
                        BundleKeys.setComponentState(
                            context.packageManager,
                            ComponentName(context.packageName, "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
                            1,
                        )
                        // A null locator throws NullPointerException with this message.
                        Objects.requireNonNull(locator, "Cannot return null from a non-@Nullable @Provides method")
                        instance = locator
                    }
                    1 -> {
                        val context: Context = (secondary as ContextProvider).provide()
                        val extractor = (primary as Provider).provide()
                        // Takes the context from secondary and the extractor from primary,
                        // matching the swapped slots of the ByteArray-marker constructor.
                        instance = PackDownloader(context, extractor as PackExtractor)
                    }
                    2 -> {
                        val context: Context = (primary as ContextProvider).provide()
                        val manager = (secondary as Provider).provide()
                        instance = PackDelivery(context, manager as PackManager)
                    }
                    3 -> {
                        val context: Context = (primary as ContextProvider).provide()
                        val registry = (secondary as Provider).provide()
                        instance = PackExtractor(context, registry as PackRegistry)
                    }
                    else -> {
                        // This branch covers count 4 and any other value not listed. Primary is
                        // only wrapped by ProviderFactory.lazyOf here and is not provided at this
                        // point.
                        val extractor = (secondary as Provider).provide()
                        val lazy = ProviderFactory.lazyOf(primary as Provider)
                        instance = PackStateMerger(extractor as PackExtractor, lazy)
                    }
                }
                return instance
            }
        }
    }

    /**
     * Returns the input unchanged when it already fits within count frames. Otherwise it runs the
     * filters in array order, stops once a result fits, and calls the StackTrimmer only if the
     * last result is still too long.
     */
    override fun filter(stackTraceElements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTraceElements.size <= count) return stackTraceElements
        val filterArr = primary as Array<FrameFilter>
        var frames = stackTraceElements
        for (fi in filterArr) {
            if (frames.size <= count) break
            frames = fi.filter(stackTraceElements)
        }
        return if (frames.size > count) (secondary as StackTrimmer).trim(frames) else frames
    }

    /** Binary search by identity hash; returns the index, or -(insertion point + 1). */
    fun indexOfIdentity(array: Any?): Int {
        // Requires the first count keys to be sorted by identity hash code, and only those slots
        // are searched. E.g. with hashes 10, 20, 30 and a key hashing to 25, low ends at 2 and -3
        // is returned, so put inserts at slot 2.
        var low = 0
        var high: Int = this.count - 1
        val identityHash = System.identityHashCode(array)
        while (low <= high) {
            val mid = (low + high) ushr 1
            val e: Any? = (this.primary as Array<Any?>)[mid]
            val sign = System.identityHashCode(e) - identityHash
            if (sign < 0) {
                low = mid + 1
            } else if (sign > 0) {
                high = mid - 1
            } else {
                // Different objects can share an identity hash, so an equal hash on another object
                // sends the search to the neighbouring slots.
                return if (e === array) mid else probeIdentityIndex(mid, array, identityHash)
            }
        }
        return -(low + 1)
    }

    /** Scans neighbours sharing the same identity hash around [index]. */
    fun probeIdentityIndex(index: Int, array: Any?, identityHash: Int): Int {
        // Scans left until the hash changes, then right. A miss on the right returns the first
        // slot with a different hash as the insertion point, and running past the end gives count
        // as the insertion point.
        val arr = primary as Array<Any?>
        var pos = index - 1
        while (pos >= 0) {
            val x = arr[pos]
            if (x === array) return pos
            if (System.identityHashCode(x) != identityHash) break
            pos--
        }
        pos = index + 1
        while (pos < this.count) {
            val x = arr[pos]
            if (x === array) return pos
            if (System.identityHashCode(x) != identityHash) return -(pos + 1)
            pos++
        }
        return -(this.count + 1)
    }

    /**
     * Returns null for an absent key, so a stored null value and a missing key look the same.
     */
    operator fun get(key: Any): Any? {
        val i = indexOfIdentity(key)
        return if (i >= 0) (secondary as Array<Any?>)[i] else null
    }

    /**
     * Inserts while keeping the keys sorted by identity hash, shifting later entries of both
     * arrays up by one slot.
     */
    fun put(key: Any?, putValue: Any?) {
        val i = indexOfIdentity(key)
        // An identical key already present only has its value replaced, and count stays the same.
        if (i >= 0) {
            (secondary as Array<Any?>)[i] = putValue
        } else {
            // Turns the search result back into an insertion point, e.g. -3 gives slot 2.
            val n = -(i + 1)
            val size = count
            val keys = primary as Array<Any?>
            // A full key array is doubled, e.g. 4 slots to 8. The value array is sized from count,
            // which equals the key length at that point, so both arrays keep the same length.
            val grow = size == keys.size
            val newSize = if (grow) arrayOfNulls<Any?>(size * 2) else keys
            val after = n + 1
            // Moves the entries from slot n up by one to open slot n, in place when the array is
            // not growing.
            ArrayUtils.copyRange(keys, newSize, after, n, size)
            // When growing, the entries before n are also copied into the new array from the old
            // one.
            if (grow) ArrayUtils.copyRangeDefaults(primary as Array<Any?>, newSize, 0, 0, n, 6)
            newSize[n] = key
            // primary is swapped before the values are handled, but the value copies still read
            // from the old secondary array.
            primary = newSize
            val newValue = if (grow) arrayOfNulls<Any?>(count * 2) else (secondary as Array<Any?>)
            ArrayUtils.copyRange(secondary as Array<Any?>, newValue, after, n, count)
            if (grow) ArrayUtils.copyRangeDefaults(secondary as Array<Any?>, newValue, 0, 0, n, 6)
            newValue[n] = putValue
            secondary = newValue
            // count rises last, once both arrays hold the new entry.
            count += 1
        }
    }

    companion object {
        @JvmStatic
        @Throws(ParserException::class)
        fun parseHevcConfig(buffer: ByteReader): PackSessionHolder {
            try {
                // Skips 21 header bytes to reach the length-size byte. Only its low two bits
                // count, so the NAL length field is 1 to 4 bytes long.
                buffer.skipBytes(21)
                val lengthSizeMinusOne = buffer.readUnsignedByte() and 3
                val numArrays = buffer.readUnsignedByte()
                val csdStartPosition = buffer.position
                var initializationDataSize = 0
                for (i in 0 until numArrays) {
                    // The array header byte is skipped in this pass and read in the second.
                    buffer.skipBytes(1)
                    val numNalUnits = buffer.readUnsignedShort()
                    for (j in 0 until numNalUnits) {
                        val nalUnitLength = buffer.readUnsignedShort()
                        // Each unit reserves its length plus 4 bytes, e.g. units of 24 and 30
                        // bytes make 62.
                        initializationDataSize += nalUnitLength + 4
                        buffer.skipBytes(nalUnitLength)
                    }
                }
                // Rewinds to just after the array count byte, so the second pass rereads the same
                // arrays.
                buffer.setPosition(csdStartPosition)
                val initializationDataBytes = ByteArray(initializationDataSize)
                var codecs: String? = null
                var initializationDataPosition = 0
                for (i in 0 until numArrays) {
                    // Masking with 0x7F drops the top bit of the header byte and keeps the low
                    // seven bits as the type.
                    val nalUnitType = buffer.readUnsignedByte() and 0x7F
                    val numNalUnits = buffer.readUnsignedShort()
                    for (j in 0 until numNalUnits) {
                        val nalUnitLength = buffer.readUnsignedShort()
                        val startCode = NalConstants.startCode
                        System.arraycopy(startCode, 0, initializationDataBytes, initializationDataPosition, startCode.size)
                        val payloadPosition = initializationDataPosition + startCode.size
                        System.arraycopy(
                            buffer.data,
                            buffer.position,
                            initializationDataBytes,
                            payloadPosition,
                            nalUnitLength
                        )
                        // Codecs are decoded only from the first unit of an array whose type is
                        // 33. Without such an array, codecs stay null.
                        if (nalUnitType == 33 && j == 0) {
                            codecs = StringDecoder.decode(
                                ByteArrayInput(initializationDataBytes, payloadPosition, payloadPosition + nalUnitLength)
                            )
                        }
                        initializationDataPosition = payloadPosition + nalUnitLength
                        buffer.skipBytes(nalUnitLength)
                    }
                }
                // A record without NAL units gives null initialization data rather than an empty
                // list.
                val initializationData: List<*>? =
                    if (initializationDataSize == 0) null else Collections.singletonList(initializationDataBytes)
                // count receives lengthSizeMinusOne plus one, e.g. low bits 3 give a 4-byte length
                // field.
                return PackSessionHolder(initializationData, lengthSizeMinusOne + 1, codecs)
            } catch (e: ArrayIndexOutOfBoundsException) {
                throw ParserException.a("Error parsing HEVC config", e)
            }
        }
    }
}
