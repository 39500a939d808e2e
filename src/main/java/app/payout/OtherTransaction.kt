/*
 * Decodes a twelve-field receipt into OtherTransaction, a Receipt subclass whose properties are
 * all nullable and default to null. Besides the fields a card load carries, it holds purpose of
 * payment, description, amount to receive and total. Its nested serializer uses one index per
 * field in three aligned places: the descriptor's addElement list, the two decode branches of
 * deserialize and the childSerializers array, running from created_at at 0 to rate at 11.
 * deserialize collects values into locals between beginStructure and endStructure, then calls the
 * constructor positionally with them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.payout

import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import model.sync.SyncState as AccountHistorySyncState

/**
 * Represents operation in case action or unknown event happened
 */
@Suppress("unused")
@Serializable(OtherTransaction.OtherTransactionSerializer::class)
class OtherTransaction (
    /** Time of operation creation */
    var createdAt: LocalDateTime? = null,
    /** Status of operation */
    var status: AccountHistorySyncState? = null,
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
    object OtherTransactionSerializer : GeneratedSerializer<OtherTransaction> {


        /**
         * The count 12 must match the addElement calls below; passing the serializer object lets
         * the descriptor take element descriptors from childSerializers.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("other", OtherTransactionSerializer, 12).apply {
                // every element is optional, so missing fields stay null
                addElement("created_at", true)
                // addElement order assigns indexes: status is 1, account 2, and so on, the same
                // numbers used in deserialize and childSerializers.
                addElement("status", true)
                addElement("account", true)
                // Index 3, kept apart from description at index 4 although both decode as strings.
                addElement("purpose_of_payment", true)
                addElement("description", true)
                addElement("total_sent", true)
                addElement("amount", true)
                // Index 7: an amount_to_receive key lands in amountToReceive; note that amount is
                // index 6 and total_sent index 5 in this class.
                addElement("amount_to_receive", true)
                addElement("fee", true)
                addElement("total_received", true)
                addElement("total", true)
                // Index 11, the last; a key missing from this list gets no index in this
                // descriptor.
                addElement("rate", true)
            }


        /**
         * Returns a new OtherTransaction built from whatever elements the decoder delivered; all
         * reads happen between beginStructure and endStructure.
         */
        override fun deserialize(decoder: Decoder): OtherTransaction {
            // input stream
            val input = decoder.beginStructure(descriptor)

            // temporary values to hold transaction data during parsing
            var createdAt: LocalDateTime? = null
            var status: AccountHistorySyncState? = null
            var account: Account? = null
            var purposeOfPayment: String? = null
            var description: String? = null
            var totalSent: CurrencyAmountHttp? = null
            var amount: CurrencyAmountHttp? = null
            var amountToReceive: CurrencyAmountHttp? = null
            var fee: CurrencyAmountHttp? = null
            var totalReceived: CurrencyAmountHttp? = null
            var total: CurrencyAmountHttp? = null
            // Every local starts null, so an input holding only created_at yields an object with
            // eleven null properties.
            var rate: CurrencyRateHttp? = null

            // True only for formats that promise all elements in index order with none skipped;
            // otherwise the loop below reads elements in whatever order the input has them.
            if (input.decodeSequentially()) {
                // all elements come in declaration order
                createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, null)
                // Each call reads exactly one element at a fixed index, so the previous value
                // passed is null.
                status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, null)
                account = input.decodeNullableSerializableElement(descriptor, 2, Account.AccountSerializer, null)
                purposeOfPayment = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                description = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
                totalSent = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.Serializer, null)
                amount = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.Serializer, null)
                amountToReceive = input.decodeNullableSerializableElement(descriptor, 7, CurrencyAmountHttp.Serializer, null)
                fee = input.decodeNullableSerializableElement(descriptor, 8, CurrencyAmountHttp.Serializer, null)
                totalReceived = input.decodeNullableSerializableElement(descriptor, 9, CurrencyAmountHttp.Serializer, null)
                total = input.decodeNullableSerializableElement(descriptor, 10, CurrencyAmountHttp.Serializer, null)
                rate = input.decodeNullableSerializableElement(descriptor, 11, CurrencyRateHttp.Serializer, null)
            } else {
                // One pass per element the decoder reports; DECODE_DONE breaks out, e.g. input
                // with total then fee visits index 10 and then index 8.
                loop@ while (true) {
                    // see the actual element index, call decodeElementIndex() to get it
                    when (val i = input.decodeElementIndex(descriptor)) {
                        // end of object
                        CompositeDecoder.DECODE_DONE -> break@loop
                        // The local's current value is passed back as the previous value, and a
                        // repeated key overwrites the local with the later decode.
                        0 -> createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, createdAt)
                        1 -> status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, status)
                        2 -> account = input.decodeNullableSerializableElement(descriptor, 2, Account.AccountSerializer, account)
                        3 -> purposeOfPayment = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), purposeOfPayment)
                        // description may be absent or an explicit null; either way the local
                        // stays or becomes null.
                        4 -> description = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), description)
                        5 -> totalSent = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.Serializer, totalSent)
                        6 -> amount = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.Serializer, amount)
                        7 -> amountToReceive = input.decodeNullableSerializableElement(descriptor, 7, CurrencyAmountHttp.Serializer, amountToReceive)
                        8 -> fee = input.decodeNullableSerializableElement(descriptor, 8, CurrencyAmountHttp.Serializer, fee)
                        9 -> totalReceived = input.decodeNullableSerializableElement(descriptor, 9, CurrencyAmountHttp.Serializer, totalReceived)
                        10 -> total = input.decodeNullableSerializableElement(descriptor, 10, CurrencyAmountHttp.Serializer, total)
                        // Indexes outside 0 through 11, other than DECODE_DONE, fall to the else
                        // branch and stop decoding with UnknownFieldException holding that index.
                        11 -> rate = input.decodeNullableSerializableElement(descriptor, 11, CurrencyRateHttp.Serializer, rate)
                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            // Create new instance with deserialized values
            input.endStructure(descriptor)
            // Twelve positional arguments in constructor order, which here equals element order;
            // moving a constructor parameter without updating this call shifts values into the
            // wrong properties.
            return OtherTransaction(createdAt, status, account, purposeOfPayment, description, totalSent, amount, amountToReceive, fee, totalReceived, total, rate)
        }

        override fun serialize(encoder: Encoder, value: OtherTransaction) = Unit

        /**
         * Element serializers in index order, e.g. entries 5 to 10 are the six CurrencyAmountHttp
         * fields from total_sent to total; the descriptor reads element descriptors from here, so
         * length and order must follow the addElement list.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            LocalDateTimeSerializer.nullable,
            AccountHistoryStatusSerializer,
            Account.AccountSerializer.nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyRateHttp.Serializer.nullable
        )
    }
}
