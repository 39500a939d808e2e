/*
 * Decodes a receipt record with ten optional keys, including a nested merchant object, into a
 * MerchantOut, a Receipt subtype whose fields are all nullable. MerchantOutSerializer declares the
 * ten elements in its descriptor. It reads them either sequentially or by index in a loop, and
 * tracks which indices arrived in a bit mask. Both paths converge on one endStructure call and one
 * constructor call. The eleven-argument constructor keeps a field only if its bit is set; encoding
 * is not supported.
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
import ye.MerchantHttp
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import kotlinx.serialization.builtins.nullable
import model.sync.SyncState
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Ties MerchantOut to MerchantOutSerializer, so serializer lookups and Json decoding of this type
 * go through the index and mask logic below.
 */
@Serializable(with = MerchantOut.MerchantOutSerializer::class)
class MerchantOut : Receipt {
    /**
     * createdAt and status are var and can be changed after decoding; the remaining fields are val
     * and fixed by a constructor, and no field holds the merchant.
     */
    var createdAt: LocalDateTime?
    var status: SyncState?
    val purposeOfPayment: String?
    val description: String?
    val total: CurrencyAmountHttp?
    val fee: CurrencyAmountHttp?
    val amountToReceive: CurrencyAmountHttp?
    val account: Account?
    val rate: CurrencyRateHttp?

    object MerchantOutSerializer : GeneratedSerializer<MerchantOut> {
        // Assigned once in init; the order of the addElement calls defines the indices 0 to 9 and
        // the mask bits that deserialize and the constructor rely on.
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor

        init {
            // Serial name merchant_out with ten elements, a count that matches the ten addElement
            // calls below.
            val serialDesc = PluginGeneratedSerialDescriptor("merchant_out", this, 10)
            // Every element is added as optional, so a missing key is accepted and just leaves its
            // mask bit clear.
            serialDesc.addElement("created_at", true)
            serialDesc.addElement("status", true)
            // merchant takes index 2 and bit 4; account comes later here, at index 8 with bit 256,
            // unlike AchIn, where account is index 2.
            serialDesc.addElement("merchant", true)
            serialDesc.addElement("purpose_of_payment", true)
            serialDesc.addElement("description", true)
            serialDesc.addElement("total", true)
            serialDesc.addElement("fee", true)
            serialDesc.addElement("amount_to_receive", true)
            serialDesc.addElement("account", true)
            serialDesc.addElement("rate", true)
            descriptor = serialDesc
        }

        // All ten locals are declared up front so that both branches can assign them and share the
        // single endStructure and constructor call at the end.
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): MerchantOut {
            var createdAt: LocalDateTime?
            var status: SyncState?
            var merchant: MerchantHttp?
            var purposeOfPayment: String?
            var description: String?
            var total: CurrencyAmountHttp?
            var fee: CurrencyAmountHttp?
            var amountToReceive: CurrencyAmountHttp?
            var account: Account?
            var rate: CurrencyRateHttp?
            val desc = descriptor
            // This beginStructure is matched by the single endStructure after the if, whichever
            // branch runs.
            val input = decoder.beginStructure(desc)
            // Left unassigned here; each branch sets it, to 1023 in the sequential one and to the
            // accumulated bits in the loop, so Kotlin's definite-assignment rule is met before the
            // return.
            var seenMask: Int
            // Formats that report decodeSequentially true deliver elements in index order with no
            // end marker, so each index is read exactly once.
            if (input.decodeSequentially()) {
                // Sequential decoding: every element comes in declaration order
                createdAt = input.decodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer, null) as LocalDateTime?
                status = input.decodeNullableSerializableElement(
                    desc,
                    1,
                    AccountHistoryStatusSerializer,
                    null
                ) as SyncState?
                merchant = input.decodeNullableSerializableElement(desc, 2, MerchantHttp.serializer(), null) as MerchantHttp?
                purposeOfPayment = input.decodeNullableSerializableElement(desc, 3, StringSerializer, null) as String?
                description = input.decodeNullableSerializableElement(desc, 4, StringSerializer, null) as String?
                total = input.decodeNullableSerializableElement(
                    desc,
                    5,
                    CurrencyAmountHttp.Serializer,
                    null
                ) as CurrencyAmountHttp?
                fee = input.decodeNullableSerializableElement(desc, 6, CurrencyAmountHttp.Serializer, null) as CurrencyAmountHttp?
                amountToReceive = input.decodeNullableSerializableElement(
                    desc,
                    7,
                    CurrencyAmountHttp.Serializer,
                    null
                ) as CurrencyAmountHttp?
                account =
                    input.decodeNullableSerializableElement(desc, 8, Account.AccountSerializer, null) as Account?
                rate =
                    input.decodeNullableSerializableElement(desc, 9, CurrencyRateHttp.Serializer, null) as CurrencyRateHttp?
                seenMask = 1023
            } else {
                // state stays true until decodeElementIndex returns -1, the end-of-structure
                // marker.
                var state: Boolean
                state = true
                // Null defaults cover absent keys, and they are the previous values passed on each
                // element's first decode.
                createdAt = null
                status = null
                merchant = null
                purposeOfPayment = null
                description = null
                total = null
                fee = null
                amountToReceive = null
                account = null
                rate = null
                // Bit i marks element i as read; input holding only total and rate gives 32 or 512
                // = 544.
                seenMask = 0
                var inputElement: Int
                while (state) {
                    // Key order in the input does not matter, because each key is resolved to its
                    // descriptor index.
                    inputElement = input.decodeElementIndex(desc)
                    when (inputElement) {
                        -1 -> state = false
                        0 -> {
                            // The current value is passed as previous, so a repeated key decodes
                            // again and its later result replaces the earlier one while the bit is
                            // simply set again.
                            createdAt = input.decodeNullableSerializableElement(
                                desc,
                                0,
                                LocalDateTimeSerializer,
                                createdAt
                            ) as LocalDateTime?
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            status = input.decodeNullableSerializableElement(
                                desc,
                                1,
                                AccountHistoryStatusSerializer,
                                status
                            ) as SyncState?
                            seenMask = seenMask or 2
                        }
                        2 -> {
                            // The merchant object is fully decoded here, so a malformed merchant
                            // value still fails the whole receipt even though no field keeps it.
                            merchant =
                                input.decodeNullableSerializableElement(desc, 2, MerchantHttp.serializer(), merchant) as MerchantHttp?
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
                            total = input.decodeNullableSerializableElement(
                                desc,
                                5,
                                CurrencyAmountHttp.Serializer,
                                total
                            ) as CurrencyAmountHttp?
                            seenMask = seenMask or 32
                        }
                        6 -> {
                            fee =
                                input.decodeNullableSerializableElement(desc, 6, CurrencyAmountHttp.Serializer, fee) as CurrencyAmountHttp?
                            seenMask = seenMask or 64
                        }
                        7 -> {
                            amountToReceive =
                                input.decodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer, amountToReceive) as CurrencyAmountHttp?
                            seenMask = seenMask or 128
                        }
                        8 -> {
                            account =
                                input.decodeNullableSerializableElement(desc, 8, Account.AccountSerializer, account) as Account?
                            seenMask = seenMask or 256
                        }
                        9 -> {
                            rate =
                                input.decodeNullableSerializableElement(desc, 9, CurrencyRateHttp.Serializer, rate) as CurrencyRateHttp?
                            seenMask = seenMask or 512
                        }
                        else -> throw UnknownFieldException(inputElement)
                    }
                }
            }
            // Runs after either branch once all elements are consumed, closing the structure
            // opened above.
            input.endStructure(desc)
            // Passes seenMask so that only fields whose keys arrived keep values; for example,
            // mask 544 leaves total and rate set and every other field null.
            return MerchantOut(
                seenMask,
                createdAt,
                status,
                merchant,
                purposeOfPayment,
                description,
                total,
                fee,
                amountToReceive,
                account,
                rate
            )
        }

        // One serializer per element in descriptor order, with position i matching element i in
        // deserialize.
        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
            LocalDateTimeSerializer.nullable,
            AccountHistoryStatusSerializer,
            MerchantHttp.serializer().nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            Account.AccountSerializer.nullable,
            CurrencyRateHttp.Serializer.nullable
        )

        // MerchantOut has no type parameters, so the shared empty array is returned.
        override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
            return EMPTY_SERIALIZER_ARRAY
        }

        // Encoding always throws UnsupportedOperationException; MerchantOut can only be read
        // through this serializer.
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: MerchantOut) = throw UnsupportedOperationException()
    }

    // The merchant element is decoded but not kept.
    constructor(
        seen0: Int,
        createdAt: LocalDateTime?,
        status: SyncState?,
        merchant: MerchantHttp?,
        purposeOfPayment: String?,
        description: String?,
        total: CurrencyAmountHttp?,
        fee: CurrencyAmountHttp?,
        amountToReceive: CurrencyAmountHttp?,
        account: Account?,
        rate: CurrencyRateHttp?
    ) : super(seen0) {
        // No element is required, so this never throws
        if ((0 and seen0) != 0) {
            val serializer = MerchantOutSerializer
            SerializationHelper.throwMissingFieldException(
                seen0,
                0,
                serializer.descriptor
            )
            throw NullPointerException()
        } else {
            // Each field keeps its argument only when its bit is set; with seen0 = 544, total (bit
            // 32) and rate (bit 512) are kept and every other field becomes null.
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
            // Bit 4, for merchant, is skipped; the checks resume at 8 for purpose_of_payment,
            // index 3.
            if ((seen0 and 8) == 0) {
                this.purposeOfPayment = null
            } else {
                this.purposeOfPayment = purposeOfPayment
            }
            // 0x10 is 16, the bit for index 4, description.
            if ((seen0 and 0x10) == 0) {
                this.description = null
            } else {
                this.description = description
            }
            if ((seen0 and 32) == 0) {
                this.total = null
            } else {
                this.total = total
            }
            if ((seen0 and 64) == 0) {
                this.fee = null
            } else {
                this.fee = fee
            }
            if ((seen0 and 128) == 0) {
                this.amountToReceive = null
            } else {
                this.amountToReceive = amountToReceive
            }
            // Bit 256 belongs to account at index 8; in AchIn, account is index 2 and uses bit 4.
            if ((seen0 and 256) == 0) {
                this.account = null
            } else {
                this.account = account
            }
            if ((seen0 and 512) == 0) {
                this.rate = null
            } else {
                this.rate = rate
            }
        }
    }

    /**
     * Produces a receipt with every field null, calling Receipt's no-argument constructor
     * implicitly instead of passing a seen mask.
     */
    constructor() {
        this.createdAt = null
        this.status = null
        this.purposeOfPayment = null
        this.description = null
        this.total = null
        this.fee = null
        this.amountToReceive = null
        this.account = null
        this.rate = null
    }
}
