/*
 * Decodes a receipt record with ten optional keys into an AchIn, a Receipt subtype whose fields
 * are all nullable. AchInSerializer declares the ten elements in its descriptor. It reads them
 * either in fixed order or by index in a loop, and records which indices arrived in a bit mask.
 * The mask and all ten decoded values go to the eleven-argument constructor, which keeps a field
 * only when its bit is set and stores null otherwise. Encoding is not supported, and the
 * no-argument constructor yields an instance with every field null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.payout

import java.time.LocalDateTime

import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException

import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import kotlinx.serialization.builtins.nullable
import model.sync.SyncState
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Binds AchIn to AchInSerializer, so serializer lookups and Json decoding of this type go through
 * the index and mask logic below.
 */
@Serializable(with = AchIn.AchInSerializer::class)
class AchIn : Receipt {
    /**
     * Only createdAt and status are var, so they can be reassigned after construction; the other
     * fields are val and are set once, by one of the two constructors.
     */
    var createdAt: LocalDateTime?
    var status: SyncState?
    val account: Account?
    val payor: String?
    val totalSent: CurrencyAmountHttp?
    val fee: CurrencyAmountHttp?
    val totalReceived: CurrencyAmountHttp?
    val rate: CurrencyRateHttp?

    object AchInSerializer : GeneratedSerializer<AchIn> {
        // Set once in init. The order of the addElement calls fixes the indices 0 to 9 used by
        // deserialize and the seen-mask bits, so reordering them changes which key fills which
        // field.
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor

        init {
            // Serial name ach_in with ten elements, a count that matches the ten addElement calls
            // below.
            val serialDesc = PluginGeneratedSerialDescriptor("ach_in", this, 10)
            // The second argument marks each element optional, so a format such as Json accepts
            // input without the key; an absent key just leaves its bit clear in the mask.
            serialDesc.addElement("created_at", true)
            serialDesc.addElement("status", true)
            serialDesc.addElement("account", true)
            // purpose_of_payment and description take indices 3 and 4, which is why payor sits at
            // index 5 and uses bit 32 rather than 8.
            serialDesc.addElement("purpose_of_payment", true)
            serialDesc.addElement("description", true)
            serialDesc.addElement("payor", true)
            serialDesc.addElement("total_sent", true)
            serialDesc.addElement("fee", true)
            serialDesc.addElement("total_received", true)
            serialDesc.addElement("rate", true)
            descriptor = serialDesc
        }

        // Returns a new AchIn built from one structure of the input; each branch ends the
        // structure before constructing, and any error thrown by a child serializer propagates
        // uncaught.
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): AchIn {
            val desc = descriptor
            // This beginStructure is paired with the endStructure call in whichever branch runs.
            val input = decoder.beginStructure(desc)
            var createdAt: LocalDateTime?
            var status: SyncState?
            var account: Account?
            var payor: String?
            var totalSent: CurrencyAmountHttp?
            var fee: CurrencyAmountHttp?
            var totalReceived: CurrencyAmountHttp?
            var rate: CurrencyRateHttp?
            var purposeOfPayment: String?
            var description: String?
            return if (input.decodeSequentially()) {
                // Sequential decoding: every element comes in declaration order
                createdAt = input.decodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer, null) as LocalDateTime?
                status = input.decodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer, null) as SyncState?
                account = input.decodeNullableSerializableElement(desc, 2, Account.AccountSerializer, null) as Account?
                purposeOfPayment = input.decodeNullableSerializableElement(desc, 3, StringSerializer, null) as String?
                description = input.decodeNullableSerializableElement(desc, 4, StringSerializer, null) as String?
                payor = input.decodeNullableSerializableElement(desc, 5, StringSerializer, null) as String?
                totalSent = input.decodeNullableSerializableElement(desc, 6, CurrencyAmountHttp.Serializer, null) as CurrencyAmountHttp?
                fee = input.decodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer, null) as CurrencyAmountHttp?
                totalReceived = input.decodeNullableSerializableElement(desc, 8, CurrencyAmountHttp.Serializer, null) as CurrencyAmountHttp?
                rate = input.decodeNullableSerializableElement(desc, 9, CurrencyRateHttp.Serializer, null) as CurrencyRateHttp?
                input.endStructure(desc)
                // 1023 is binary 1111111111, all ten bits set, so the constructor keeps every
                // value decoded above, including nulls read from the input.
                AchIn(1023, createdAt, status, account, purposeOfPayment, description, payor, totalSent, fee, totalReceived, rate)
            } else {
                // state keeps the loop running until the decoder reports index -1, which
                // kotlinx.serialization uses to mark the end of the structure.
                var state = true
                // Bit i is set when element i is read; for example, input holding only created_at
                // and fee gives 1 or 128 = 129.
                var seenMask = 0
                // Starting at null gives each field its value when the key is absent, and serves
                // as the previous value passed on the first decode of that element.
                createdAt = null
                status = null
                account = null
                payor = null
                totalSent = null
                fee = null
                totalReceived = null
                rate = null
                purposeOfPayment = null
                description = null
                while (state) {
                    // Keys may arrive in any order; the decoder maps each key to its descriptor
                    // index.
                    val inputElement = input.decodeElementIndex(desc)
                    when (inputElement) {
                        -1 -> {
                            state = false
                        }
                        0 -> {
                            // The current value is passed as the previous argument, so a repeated
                            // key decodes again and the later result overwrites the variable while
                            // its mask bit is simply set again.
                            createdAt = input.decodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer, createdAt) as LocalDateTime?
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            status = input.decodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer, status) as SyncState?
                            seenMask = seenMask or 2
                        }
                        2 -> {
                            account = input.decodeNullableSerializableElement(desc, 2, Account.AccountSerializer, account) as Account?
                            seenMask = seenMask or 4
                        }
                        3 -> {
                            purposeOfPayment = input.decodeNullableSerializableElement(desc, 3, StringSerializer, purposeOfPayment) as String?
                            seenMask = seenMask or 8
                        }
                        4 -> {
                            description = input.decodeNullableSerializableElement(desc, 4, StringSerializer, description) as String?
                            seenMask = seenMask or 16
                        }
                        5 -> {
                            payor = input.decodeNullableSerializableElement(desc, 5, StringSerializer, payor) as String?
                            seenMask = seenMask or 32
                        }
                        6 -> {
                            totalSent = input.decodeNullableSerializableElement(desc, 6, CurrencyAmountHttp.Serializer, totalSent) as CurrencyAmountHttp?
                            seenMask = seenMask or 64
                        }
                        7 -> {
                            fee = input.decodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer, fee) as CurrencyAmountHttp?
                            seenMask = seenMask or 128
                        }
                        8 -> {
                            totalReceived = input.decodeNullableSerializableElement(desc, 8, CurrencyAmountHttp.Serializer, totalReceived) as CurrencyAmountHttp?
                            seenMask = seenMask or 256
                        }
                        9 -> {
                            rate = input.decodeNullableSerializableElement(desc, 9, CurrencyRateHttp.Serializer, rate) as CurrencyRateHttp?
                            seenMask = seenMask or 512
                        }
                        else -> {
                            // Any index outside 0 to 9, other than -1, aborts decoding with
                            // UnknownFieldException carrying that index.
                            throw UnknownFieldException(inputElement)
                        }
                    }
                }
                // Closes the structure once the loop has consumed everything up to the end marker.
                input.endStructure(desc)
                // Only the bits actually seen are passed, so fields whose keys were missing end up
                // null whatever the local values hold.
                AchIn(
                    seenMask,
                    createdAt,
                    status,
                    account,
                    purposeOfPayment,
                    description,
                    payor,
                    totalSent,
                    fee,
                    totalReceived,
                    rate
                )
            }
        }

        // Lists one serializer per element in descriptor order; position i here corresponds to
        // index i in deserialize.
        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
            LocalDateTimeSerializer.nullable,
            AccountHistoryStatusSerializer,
            Account.AccountSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyRateHttp.Serializer.nullable
        )

        // AchIn takes no type parameters, so the shared empty array is returned.
        override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
            return EMPTY_SERIALIZER_ARRAY
        }

        // Encoding an AchIn always throws UnsupportedOperationException; this serializer only
        // reads.
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: AchIn) = throw UnsupportedOperationException()
    }

    // The purpose of payment and description elements are decoded but not kept.
    constructor(
        seen0: Int,
        createdAt: LocalDateTime?,
        status: SyncState?,
        account: Account?,
        purposeOfPayment: String?,
        description: String?,
        payor: String?,
        totalSent: CurrencyAmountHttp?,
        fee: CurrencyAmountHttp?,
        totalReceived: CurrencyAmountHttp?,
        rate: CurrencyRateHttp?
    ) : super(seen0) {
        // No element is required, so this never throws
        if ((0 and seen0) != 0) {
            val serializer = AchInSerializer
            SerializationHelper.throwMissingFieldException(
                seen0,
                0,
                serializer.descriptor
            )
            throw NullPointerException()
        } else {
            // Each field keeps its argument only if its element's bit is set; with seen0 = 129,
            // only createdAt (bit 1) and fee (bit 128) keep their values and the rest become null.
            if ((seen0 and 1) == 0) {
                this.createdAt = null
            } else {
                this.createdAt = createdAt
            }
            if ((seen0 and 2) == 0) {
                this.status = null
            } else {
                this.status = status
            }
            if ((seen0 and 4) == 0) {
                this.account = null
            } else {
                this.account = account
            }
            // 0x20 is 32, the bit for index 5 (payor); bits 8 and 16 for indices 3 and 4 are never
            // tested, because those values are not stored.
            if ((seen0 and 0x20) == 0) {
                this.payor = null
            } else {
                this.payor = payor
            }
            if ((seen0 and 64) == 0) {
                this.totalSent = null
            } else {
                this.totalSent = totalSent
            }
            if ((seen0 and 128) == 0) {
                this.fee = null
            } else {
                this.fee = fee
            }
            if ((seen0 and 256) == 0) {
                this.totalReceived = null
            } else {
                this.totalReceived = totalReceived
            }
            if ((seen0 and 512) == 0) {
                this.rate = null
            } else {
                this.rate = rate
            }
        }
    }

    /**
     * Builds an empty receipt with every field null and no seen mask; it calls Receipt's
     * no-argument constructor implicitly rather than super(seen0).
     */
    constructor() {
        this.createdAt = null
        this.status = null
        this.account = null
        this.payor = null
        this.totalSent = null
        this.fee = null
        this.totalReceived = null
        this.rate = null
    }
}
