/*
 * Decodes a twelve-field receipt into TransferTransaction, a Receipt subclass whose properties are
 * all nullable and default to null. It holds the same kinds of values as OtherTransaction but
 * numbers them differently: total, fee and amount_to_receive come before account, and total_sent
 * is last at 11. The nested serializer keeps that order in the descriptor's addElement list, both
 * decode branches of deserialize, the constructor call and childSerializers. Values are gathered
 * into locals between beginStructure and endStructure and then passed to the constructor by
 * position.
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
@Serializable(TransferTransaction.TransferTransactionSerializer::class)
class TransferTransaction (
    /** Time of operation creation */
    var createdAt:  LocalDateTime? = null,
    /** Status of operation */
    var status: AccountHistorySyncState? = null,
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
    object TransferTransactionSerializer : GeneratedSerializer<TransferTransaction> {


        /**
         * The count 12 must equal the addElement calls below; passing the serializer object lets
         * the descriptor take element descriptors from childSerializers.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("other", TransferTransactionSerializer, 12).apply {
                // every element is optional, so missing fields stay null
                addElement("created_at", true)
                addElement("status", true)
                // Index 2 here, while in OtherTransaction purpose_of_payment is index 3 because
                // account comes before it there.
                addElement("purpose_of_payment", true)
                addElement("description", true)
                // Index 4: a total key is stored in total; the three amount fields total, fee and
                // amount_to_receive occupy 4 to 6.
                addElement("total", true)
                addElement("fee", true)
                addElement("amount_to_receive", true)
                // Index 7; account sits among the amount fields rather than right after status.
                addElement("account", true)
                addElement("rate", true)
                addElement("amount", true)
                addElement("total_received", true)
                // Index 11, the last; keys not named in this list have no index in this
                // descriptor.
                addElement("total_sent", true)
            }


        /**
         * All element reads happen between beginStructure and endStructure, and the result is
         * built only from the locals filled in between.
         */
        override fun deserialize(decoder: Decoder): TransferTransaction {
            // input stream
            val input = decoder.beginStructure(descriptor)

            // temporary values to hold transaction data during parsing
            var createdAt: LocalDateTime? = null
            var status: AccountHistorySyncState? = null
            var purposeOfPayment: String? = null
            var description: String? = null
            var total: CurrencyAmountHttp? = null
            var fee: CurrencyAmountHttp? = null
            var amountToReceive: CurrencyAmountHttp? = null
            var account: Account? = null
            var rate: CurrencyRateHttp? = null
            var amount: CurrencyAmountHttp? = null
            var totalReceived: CurrencyAmountHttp? = null
            // Each local starts null, so elements absent from the input leave their properties
            // null; an empty object decodes to a TransferTransaction with all twelve properties
            // null.
            var totalSent: CurrencyAmountHttp? = null

            // True only for formats that promise all elements in index order with none skipped;
            // other formats go through the index loop.
            if (input.decodeSequentially()) {
                // all elements come in declaration order
                createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, null)
                // Fixed order means each index is read once, so null is passed as the previous
                // value.
                status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, null)
                purposeOfPayment = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                description = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                total = input.decodeNullableSerializableElement(descriptor, 4, CurrencyAmountHttp.Serializer, null)
                fee = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.Serializer, null)
                amountToReceive = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.Serializer, null)
                account = input.decodeNullableSerializableElement(descriptor, 7, Account.AccountSerializer, null)
                rate = input.decodeNullableSerializableElement(descriptor, 8, CurrencyRateHttp.Serializer, null)
                amount = input.decodeNullableSerializableElement(descriptor, 9, CurrencyAmountHttp.Serializer, null)
                totalReceived = input.decodeNullableSerializableElement(descriptor, 10, CurrencyAmountHttp.Serializer, null)
                totalSent = input.decodeNullableSerializableElement(descriptor, 11, CurrencyAmountHttp.Serializer, null)
            } else {
                // Repeats until DECODE_DONE; elements can come in any order, e.g. total_sent then
                // created_at visits index 11 before index 0.
                loop@ while (true) {
                    // see the actual element index, call decodeElementIndex() to get it
                    when (val i = input.decodeElementIndex(descriptor)) {
                        // end of object
                        CompositeDecoder.DECODE_DONE -> break@loop
                        // The current local is passed as the previous value; a key seen twice is
                        // decoded again and the later value replaces the earlier.
                        0 -> createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, createdAt)
                        1 -> status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, status)
                        2 -> purposeOfPayment = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), purposeOfPayment)
                        3 -> description = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), description)
                        4 -> total = input.decodeNullableSerializableElement(descriptor, 4, CurrencyAmountHttp.Serializer, total)
                        5 -> fee = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.Serializer, fee)
                        6 -> amountToReceive = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.Serializer, amountToReceive)
                        // account is an object, decoded by Account.AccountSerializer, and may be
                        // absent or null like the others.
                        7 -> account = input.decodeNullableSerializableElement(descriptor, 7, Account.AccountSerializer, account)
                        8 -> rate = input.decodeNullableSerializableElement(descriptor, 8, CurrencyRateHttp.Serializer, rate)
                        9 -> amount = input.decodeNullableSerializableElement(descriptor, 9, CurrencyAmountHttp.Serializer, amount)
                        10 -> totalReceived = input.decodeNullableSerializableElement(descriptor, 10, CurrencyAmountHttp.Serializer, totalReceived)
                        // Indexes outside 0 through 11, other than DECODE_DONE, reach the else
                        // branch and abort with UnknownFieldException carrying that index.
                        11 -> totalSent = input.decodeNullableSerializableElement(descriptor, 11, CurrencyAmountHttp.Serializer, totalSent)
                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            // Create new instance with deserialized values
            input.endStructure(descriptor)
            // Arguments follow the constructor's parameter order, which matches this class's
            // element order; swapping, say, total and totalSent here would silently exchange their
            // values.
            return TransferTransaction(createdAt, status, purposeOfPayment, description, total, fee, amountToReceive, account, rate, amount, totalReceived, totalSent)
        }

        override fun serialize(encoder: Encoder, value: TransferTransaction) = Unit

        /**
         * Element serializers in index order: entries 4 to 6 are amounts, 7 is Account, 8 is the
         * rate and 9 to 11 are amounts again; the descriptor reads element descriptors from here,
         * so this must follow the addElement list.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            LocalDateTimeSerializer.nullable,
            AccountHistoryStatusSerializer,
            String.serializer().nullable,
            String.serializer().nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            Account.AccountSerializer.nullable,
            CurrencyRateHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable
        )
    }
}
