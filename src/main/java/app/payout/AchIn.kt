package app.payout

import java.time.LocalDateTime

import kotlinx.serialization.Serializable
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import model.sync.SyncState

/**
 * One history entry decoded from the "ach_in" element set. All fields are nullable and no element
 * is required, so an empty input still builds an object.
 */
@Serializable(with = AchIn.AchInSerializer::class)
class AchIn : Receipt {
    /**
     * Only createdAt and status are var; the rest are fixed after construction.
     */
    var createdAt: LocalDateTime?
    var status: SyncState?
    val account: Account?
    val payor: String?
    val totalSent: CurrencyAmountHttp?
    val fee: CurrencyAmountHttp?
    val totalReceived: CurrencyAmountHttp?
    val rate: CurrencyRateHttp?

    @OptIn(InternalSerializationApi::class)
    object AchInSerializer : GeneratedSerializer<AchIn> {
        override val descriptor: SerialDescriptor

        init {
            // There are ten elements, so a full mask is 1023. purpose_of_payment and description
            // hold indices 3 and 4 even though the class has no field for them.
            val serialDesc = buildClassSerialDescriptor("ach_in") {
            // The order here fixes the indices used by the decoder, by the array in childSerializers() and by the
            // constructor bits. Moving a name shifts all three.
            element("created_at", LocalDateTimeSerializer.nullable.descriptor, isOptional = true)
            element("status", AccountHistoryStatusSerializer.descriptor, isOptional = true)
            element("account", Account.serializer().nullable.descriptor, isOptional = true)
            element("purpose_of_payment", String.serializer().nullable.descriptor, isOptional = true)
            element("description", String.serializer().nullable.descriptor, isOptional = true)
            element("payor", String.serializer().nullable.descriptor, isOptional = true)
            element("total_sent", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
            element("fee", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
            element("total_received", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
            element("rate", CurrencyRateHttp.serializer().nullable.descriptor, isOptional = true)
          }
            descriptor = serialDesc
        }

        override fun deserialize(decoder: Decoder): AchIn {
            val desc = descriptor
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
                account = input.decodeNullableSerializableElement(desc, 2, Account.serializer(), null) as Account?
                purposeOfPayment = input.decodeNullableSerializableElement(desc, 3, String.serializer(), null) as String?
                description = input.decodeNullableSerializableElement(desc, 4, String.serializer(), null) as String?
                payor = input.decodeNullableSerializableElement(desc, 5, String.serializer(), null) as String?
                totalSent = input.decodeNullableSerializableElement(desc, 6, CurrencyAmountHttp.serializer(), null) as CurrencyAmountHttp?
                fee = input.decodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.serializer(), null) as CurrencyAmountHttp?
                totalReceived = input.decodeNullableSerializableElement(desc, 8, CurrencyAmountHttp.serializer(), null) as CurrencyAmountHttp?
                rate = input.decodeNullableSerializableElement(desc, 9, CurrencyRateHttp.serializer(), null) as CurrencyRateHttp?
                input.endStructure(desc)
                // The sequential path reports all ten bits set, so every argument is kept exactly
                // as read, null included.
                AchIn(1023, createdAt, status, account, purposeOfPayment, description, payor, totalSent, fee, totalReceived, rate)
            } else {
                // Locals start null and the mask starts at 0, so absent elements reach the
                // constructor as null with a clear bit.
                var state = true
                var seenMask = 0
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
                    // -1 ends the loop. Any index outside 0 to 9 throws UnknownFieldException
                    // instead of being skipped.
                    val inputElement = input.decodeElementIndex(desc)
                    when (inputElement) {
                        -1 -> {
                            state = false
                        }
                        0 -> {
                            // The current value is passed back in. A repeated index overwrites the
                            // local, and its bit is already set.
                            createdAt = input.decodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer, createdAt) as LocalDateTime?
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            status = input.decodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer, status) as SyncState?
                            seenMask = seenMask or 2
                        }
                        2 -> {
                            account = input.decodeNullableSerializableElement(desc, 2, Account.serializer(), account) as Account?
                            seenMask = seenMask or 4
                        }
                        3 -> {
                            // Bits 8 and 16 are recorded for indices 3 and 4, but the constructor
                            // tests neither.
                            purposeOfPayment = input.decodeNullableSerializableElement(desc, 3, String.serializer(), purposeOfPayment) as String?
                            seenMask = seenMask or 8
                        }
                        4 -> {
                            description = input.decodeNullableSerializableElement(desc, 4, String.serializer(), description) as String?
                            seenMask = seenMask or 16
                        }
                        5 -> {
                            payor = input.decodeNullableSerializableElement(desc, 5, String.serializer(), payor) as String?
                            seenMask = seenMask or 32
                        }
                        6 -> {
                            totalSent = input.decodeNullableSerializableElement(desc, 6, CurrencyAmountHttp.serializer(), totalSent) as CurrencyAmountHttp?
                            seenMask = seenMask or 64
                        }
                        7 -> {
                            fee = input.decodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.serializer(), fee) as CurrencyAmountHttp?
                            seenMask = seenMask or 128
                        }
                        8 -> {
                            totalReceived = input.decodeNullableSerializableElement(desc, 8, CurrencyAmountHttp.serializer(), totalReceived) as CurrencyAmountHttp?
                            seenMask = seenMask or 256
                        }
                        9 -> {
                            rate = input.decodeNullableSerializableElement(desc, 9, CurrencyRateHttp.serializer(), rate) as CurrencyRateHttp?
                            seenMask = seenMask or 512
                        }
                        else -> {
                            throw SerializationException("An unknown field for index $inputElement")
                        }
                    }
                }
                input.endStructure(desc)
                // The mask travels with the values, so any field whose bit is clear is nulled
                // regardless of its local.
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

        // There is one entry per index, in init order. The three string entries in a row cover
        // indices 3, 4 and 5.
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            LocalDateTimeSerializer.nullable,
            AccountHistoryStatusSerializer,
            Account.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyRateHttp.serializer().nullable
        )

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }

        // Receipts are only ever decoded.
        override fun serialize(encoder: Encoder, value: AchIn) = throw UnsupportedOperationException()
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
    ) : super() {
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
            // A field keeps its argument only when its bit is set. Bits 8 and 16 are never tested.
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
            // 0x20 is 32, the bit for payor at index 5. For example, if only payor and fee arrive,
            // the mask is 32 or 128 = 160, and only those two fields are non-null.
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
     * All fields are null, the same values a decode gives when no element arrives.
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
