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
@Serializable(TransferTransaction.TransferTransactionSerializer::class)
class TransferTransaction (
    /** Time of operation creation */
    var createdAt:  LocalDateTime? = null,
    /** Status of operation */
    var status: SyncState? = null,
    /* Purpose of payment */
    val purposeOfPayment: String? = null,
    /* Optional */
    val description: String? = null,
    /* Amounts */
    val total: CurrencyAmountHttp? = null,
    val fee: CurrencyAmountHttp? = null,
    val amountToReceive: CurrencyAmountHttp? = null,
    /* Source account */
    val account: Account? = null,
    val rate: CurrencyRateHttp? = null,
    val amount: CurrencyAmountHttp? = null,
    val totalReceived: CurrencyAmountHttp? = null,
    /* Total sent */
    val totalSent: CurrencyAmountHttp? = null,
) : Receipt() {
    /**
     * Many keys match OtherTransaction, but the element order differs. For example, total is index
     * 4 here but 10 there, and account is 7 here but 2 there, so index lines cannot be copied
     * between the two serializers.
     */
    @OptIn(InternalSerializationApi::class)
    object TransferTransactionSerializer : GeneratedSerializer<TransferTransaction> {


        /**
         * The count 12 must equal the number of element calls. The position of each key fixes
         * its index in both decode paths, in childSerializers and in the constructor call, so
         * reordering or inserting a key means updating all of them.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("other") {
                // every element is optional, so missing fields stay null
                element("created_at", LocalDateTimeSerializer.nullable.descriptor, isOptional = true)
                element("status", AccountHistoryStatusSerializer.descriptor, isOptional = true)
                element("purpose_of_payment", String.serializer().nullable.descriptor, isOptional = true)
                element("description", String.serializer().nullable.descriptor, isOptional = true)
                element("total", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("fee", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("amount_to_receive", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("account", Account.serializer().nullable.descriptor, isOptional = true)
                element("rate", CurrencyRateHttp.serializer().nullable.descriptor, isOptional = true)
                element("amount", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("total_received", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
                element("total_sent", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
            }


        /**
         * Values are collected in locals and the instance is built only after the whole structure
         * has been read. Any element that is missing from the input is left null.
         */
        override fun deserialize(decoder: Decoder): TransferTransaction {
            // input stream
            val input = decoder.beginStructure(descriptor)

            // temporary values to hold transaction data during parsing
            var createdAt: LocalDateTime? = null
            var status: SyncState? = null
            var purposeOfPayment: String? = null
            var description: String? = null
            var total: CurrencyAmountHttp? = null
            var fee: CurrencyAmountHttp? = null
            var amountToReceive: CurrencyAmountHttp? = null
            var account: Account? = null
            var rate: CurrencyRateHttp? = null
            var amount: CurrencyAmountHttp? = null
            var totalReceived: CurrencyAmountHttp? = null
            var totalSent: CurrencyAmountHttp? = null

            // The sequential path reads all 12 elements once, in descriptor order. Nothing has
            // been decoded yet, so the previous value is always null.
            if (input.decodeSequentially()) {
                // all elements come in declaration order
                createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, null)
                status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, null)
                purposeOfPayment = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                description = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                total = input.decodeNullableSerializableElement(descriptor, 4, CurrencyAmountHttp.serializer(), null)
                fee = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.serializer(), null)
                amountToReceive = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.serializer(), null)
                account = input.decodeNullableSerializableElement(descriptor, 7, Account.serializer(), null)
                rate = input.decodeNullableSerializableElement(descriptor, 8, CurrencyRateHttp.serializer(), null)
                amount = input.decodeNullableSerializableElement(descriptor, 9, CurrencyAmountHttp.serializer(), null)
                totalReceived = input.decodeNullableSerializableElement(descriptor, 10, CurrencyAmountHttp.serializer(), null)
                totalSent = input.decodeNullableSerializableElement(descriptor, 11, CurrencyAmountHttp.serializer(), null)
            } else {
                // Keyed input can arrive in any order and may skip keys. The loop ends on
                // DECODE_DONE, and an index outside 0 to 11 throws UnknownFieldException.
                loop@ while (true) {
                    // see the actual element index, call decodeElementIndex() to get it
                    when (val i = input.decodeElementIndex(descriptor)) {
                        // end of object
                        CompositeDecoder.DECODE_DONE -> break@loop
                        // Passing the current local as the previous value means a key that appears
                        // twice is decoded with the earlier result available instead of null.
                        0 -> createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, createdAt)
                        1 -> status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, status)
                        2 -> purposeOfPayment = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), purposeOfPayment)
                        3 -> description = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), description)
                        4 -> total = input.decodeNullableSerializableElement(descriptor, 4, CurrencyAmountHttp.serializer(), total)
                        5 -> fee = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.serializer(), fee)
                        6 -> amountToReceive = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.serializer(), amountToReceive)
                        7 -> account = input.decodeNullableSerializableElement(descriptor, 7, Account.serializer(), account)
                        8 -> rate = input.decodeNullableSerializableElement(descriptor, 8, CurrencyRateHttp.serializer(), rate)
                        9 -> amount = input.decodeNullableSerializableElement(descriptor, 9, CurrencyAmountHttp.serializer(), amount)
                        10 -> totalReceived = input.decodeNullableSerializableElement(descriptor, 10, CurrencyAmountHttp.serializer(), totalReceived)
                        11 -> totalSent = input.decodeNullableSerializableElement(descriptor, 11, CurrencyAmountHttp.serializer(), totalSent)
                        else -> throw SerializationException("An unknown field for index $i")
                    }
                }
            }

            // Create new instance with deserialized values
            input.endStructure(descriptor)
            // The constructor takes purposeOfPayment and description before the amounts, and
            // account sits between amountToReceive and rate, which matches the descriptor. Seven
            // arguments share the CurrencyAmountHttp type, so a positional swap compiles without
            // warning.
            return TransferTransaction(createdAt, status, purposeOfPayment, description, total, fee, amountToReceive, account, rate, amount, totalReceived, totalSent)
        }

        override fun serialize(encoder: Encoder, value: TransferTransaction) = Unit

        /**
         * Entry n pairs with element n: String at 2 and 3, Account at 7 and CurrencyRateHttp at 8.
         * All are nullable, matching the optional elements.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            LocalDateTimeSerializer.nullable,
            AccountHistoryStatusSerializer,
            String.serializer().nullable,
            String.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            Account.serializer().nullable,
            CurrencyRateHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable,
            CurrencyAmountHttp.serializer().nullable
        )
    }
}
