package app.payout

import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import model.sync.SyncState

/**
 * Represents operation in case action or unknown event happened
 */
@Suppress("unused")
@Serializable(OtherTransaction.OtherTransactionSerializer::class)
class OtherTransaction (
    /** Time of operation creation */
    var createdAt: LocalDateTime? = null,
    /** Status of operation */
    var status: SyncState? = null,
    /* Source account for transaction */
    val account: Account? = null,
    /* Purpose of payment */
    val purposeOfPayment: String? = null,
    /* Optional */
    val description: String? = null,
    /* Total amount sent */
    val totalSent: CurrencyAmountHttp? = null,
    /* Amount */
    val amount: CurrencyAmountHttp? = null,
    /* Amount to receive */
    val amountToReceive: CurrencyAmountHttp? = null,
    /* Transaction fee */
    val fee: CurrencyAmountHttp? = null,
    /* Total amount received */
    val totalReceived: CurrencyAmountHttp? = null,
    /* Total amount of transaction */
    val total: CurrencyAmountHttp? = null,
    /* Represents conversion rates between currencies. */
    val rate: CurrencyRateHttp? = null
) : Receipt() {
    /**
     * Read-only serializer that maps snake_case wire keys onto the constructor by element index.
     * The position a key gets in the descriptor is a contract shared by both decode paths,
     * childSerializers and the constructor call, so all four must change together.
     */
    @OptIn(InternalSerializationApi::class)
    object OtherTransactionSerializer : GeneratedSerializer<OtherTransaction> {


        /**
         * The count 12 must equal the number of element calls. Each name is the wire key, and
         * its position (0 to 11) is the index used in deserialize. Inserting a key here shifts
         * every later index.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("other") {
                // every element is optional, so missing fields stay null
                element("created_at", LocalDateTimeSerializer.nullable.descriptor, isOptional = true)
                element("status", AccountHistoryStatusSerializer.descriptor, isOptional = true)
                element("account", Account.serializer().nullable.descriptor, isOptional = true)
                element("purpose_of_payment", String.serializer().nullable.descriptor, isOptional = true)
                element("description", String.serializer().nullable.descriptor, isOptional = true)
                element("total_sent", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("amount", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("amount_to_receive", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("fee", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("total_received", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("total", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("rate", CurrencyRateHttp.serializer().nullable.descriptor, isOptional = true)
            }


        /**
         * Reads one object into locals first, because the constructor can only be called once
         * every element has been seen. endStructure runs only after the last element has been
         * consumed.
         */
        override fun deserialize(decoder: Decoder): OtherTransaction {
            // input stream
            val input = decoder.beginStructure(descriptor)

            // temporary values to hold transaction data during parsing
            var createdAt: LocalDateTime? = null
            var status: SyncState? = null
            var account: Account? = null
            var purposeOfPayment: String? = null
            var description: String? = null
            var totalSent: CurrencyAmountHttp? = null
            var amount: CurrencyAmountHttp? = null
            var amountToReceive: CurrencyAmountHttp? = null
            var fee: CurrencyAmountHttp? = null
            var totalReceived: CurrencyAmountHttp? = null
            var total: CurrencyAmountHttp? = null
            var rate: CurrencyRateHttp? = null

            // When the format reports sequential decoding, every element arrives once, in
            // descriptor order, with no index lookup, so null is passed as the previous value.
            if (input.decodeSequentially()) {
                // all elements come in declaration order
                createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, null)
                status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, null)
                account = input.decodeNullableSerializableElement(descriptor, 2, Account.serializer(), null)
                purposeOfPayment = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                description = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
                totalSent = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.serializer(), null)
                amount = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.serializer(), null)
                amountToReceive = input.decodeNullableSerializableElement(descriptor, 7, CurrencyAmountHttp.serializer(), null)
                fee = input.decodeNullableSerializableElement(descriptor, 8, CurrencyAmountHttp.serializer(), null)
                totalReceived = input.decodeNullableSerializableElement(descriptor, 9, CurrencyAmountHttp.serializer(), null)
                total = input.decodeNullableSerializableElement(descriptor, 10, CurrencyAmountHttp.serializer(), null)
                rate = input.decodeNullableSerializableElement(descriptor, 11, CurrencyRateHttp.serializer(), null)
            } else {
                // Keyed input may list elements in any order or leave some out, and a key that
                // never appears keeps its null start value. DECODE_DONE ends the loop, and any
                // index outside 0 to 11 fails with UnknownFieldException.
                loop@ while (true) {
                    // see the actual element index, call decodeElementIndex() to get it
                    when (val i = input.decodeElementIndex(descriptor)) {
                        // end of object
                        CompositeDecoder.DECODE_DONE -> break@loop
                        // The value decoded so far is passed as the previous value, so a repeated
                        // key is decoded against the earlier result rather than against null.
                        0 -> createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, createdAt)
                        1 -> status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, status)
                        2 -> account = input.decodeNullableSerializableElement(descriptor, 2, Account.serializer(), account)
                        3 -> purposeOfPayment = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), purposeOfPayment)
                        4 -> description = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), description)
                        5 -> totalSent = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.serializer(), totalSent)
                        6 -> amount = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.serializer(), amount)
                        7 -> amountToReceive = input.decodeNullableSerializableElement(descriptor, 7, CurrencyAmountHttp.serializer(), amountToReceive)
                        8 -> fee = input.decodeNullableSerializableElement(descriptor, 8, CurrencyAmountHttp.serializer(), fee)
                        9 -> totalReceived = input.decodeNullableSerializableElement(descriptor, 9, CurrencyAmountHttp.serializer(), totalReceived)
                        10 -> total = input.decodeNullableSerializableElement(descriptor, 10, CurrencyAmountHttp.serializer(), total)
                        11 -> rate = input.decodeNullableSerializableElement(descriptor, 11, CurrencyRateHttp.serializer(), rate)
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }

            // Create new instance with deserialized values
            input.endStructure(descriptor)
            // Arguments are positional and follow the constructor's parameter order, which matches
            // the descriptor here. Six of them are CurrencyAmountHttp, so swapping two amounts,
            // such as fee and total, would still compile.
            return OtherTransaction(createdAt, status, account, purposeOfPayment, description, totalSent, amount, amountToReceive, fee, totalReceived, total, rate)
        }

        override fun serialize(encoder: Encoder, value: OtherTransaction) = Unit

        /**
         * Entry n must be the serializer that deserialize uses for element n, giving 12 entries in
         * descriptor order. Every entry is nullable because every element may be absent or
         * explicitly null.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            LocalDateTimeSerializer.nullable,
            AccountHistoryStatusSerializer,
            Account.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyRateHttp.serializer().nullable
        )
    }
}
