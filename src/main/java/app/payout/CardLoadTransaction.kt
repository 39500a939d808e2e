/*
 * Decodes a card load receipt from serialized input into CardLoadTransaction, a Receipt subclass
 * whose nine properties are all nullable and default to null. The nested serializer keeps three
 * index-aligned tables in step: the descriptor's element names, the branches of deserialize and
 * the childSerializers array. In all three, created_at is 0, status is 1 and so on up to rate at
 * 8. deserialize opens the structure, fills one local per element, closes the structure and passes
 * the locals to the constructor by position. The file-level suppressions and opt-in give access to
 * the internal GeneratedSerializer and PluginGeneratedSerialDescriptor types.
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
 * Represents a card load operation
 */
@Suppress("unused")
@Serializable(CardLoadTransaction.CardLoadTransactionSerializer::class)
class CardLoadTransaction (
    /** Time of operation creation */
    var createdAt:  LocalDateTime? = null,
    /** Status of operation */
    var status: AccountHistorySyncState? = null,
    /* Source account for transfer*/
    val account: Account? = null,
    /* Masked card number */
    val maskedCardNumber: String? = null,
    /* Amount */
    val amount: CurrencyAmountHttp? = null,
    /* Total amount sent */
    val totalSent: CurrencyAmountHttp? = null,
    /* Fee */
    val fee: CurrencyAmountHttp? = null,
    /* Total amount received */
    val totalReceived: CurrencyAmountHttp? = null,
    /* Represents conversion rates between currencies. */
    val rate: CurrencyRateHttp? = null
) : Receipt() {

    object CardLoadTransactionSerializer : GeneratedSerializer<CardLoadTransaction> {


        /**
         * The count 9 must equal the number of addElement calls; the serializer object is passed
         * in so the descriptor can fetch each element's own descriptor from childSerializers by
         * index.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("card_load", CardLoadTransactionSerializer, 9).apply {
                // every element is optional, so missing fields stay null
                addElement("created_at", true)
                // The order of addElement calls fixes each index, and deserialize and
                // childSerializers use the same numbers, so inserting or moving a line here shifts
                // every later index in all three places.
                addElement("status", true)
                addElement("account", true)
                // Index 3: an input key masked_card_number comes back from decodeElementIndex as 3
                // and is stored in maskedCardNumber.
                addElement("masked_card_number", true)
                addElement("amount", true)
                addElement("total_sent", true)
                addElement("fee", true)
                addElement("total_received", true)
                // Index 8, the last; a key not named in this list has no index in this descriptor.
                addElement("rate", true)
            }


        /**
         * beginStructure and endStructure bracket every element read, and the returned object is
         * built only from the locals filled in between.
         */
        override fun deserialize(decoder: Decoder): CardLoadTransaction {
            // input stream
            val input = decoder.beginStructure(descriptor)

            // temporary values to hold transaction data during parsing
            var createdAt: LocalDateTime? = null
            var status: AccountHistorySyncState? = null
            var account: Account? = null
            var maskedCardNumber: String? = null
            var amount: CurrencyAmountHttp? = null
            var totalSent: CurrencyAmountHttp? = null
            var fee: CurrencyAmountHttp? = null
            var totalReceived: CurrencyAmountHttp? = null
            // Each local starts null, so an element missing from the input leaves its property
            // null; decoding an empty object gives a CardLoadTransaction with all nine properties
            // null.
            var rate: CurrencyRateHttp? = null

            // decodeSequentially returns true only when the format guarantees every element in
            // index order with none skipped; text formats such as JSON return false and take the
            // loop branch.
            if (input.decodeSequentially()) {
                // all elements come in declaration order
                createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, null)
                // The previous value is null here because each element is read exactly once in
                // this branch.
                status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, null)
                account = input.decodeNullableSerializableElement(descriptor, 2, Account.AccountSerializer, null)
                maskedCardNumber = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                amount = input.decodeNullableSerializableElement(descriptor, 4, CurrencyAmountHttp.Serializer, null)
                totalSent = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.Serializer, null)
                fee = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.Serializer, null)
                totalReceived = input.decodeNullableSerializableElement(descriptor, 7, CurrencyAmountHttp.Serializer, null)
                rate = input.decodeNullableSerializableElement(descriptor, 8, CurrencyRateHttp.Serializer, null)
            } else {
                // Keys may arrive in any order and some may be absent, e.g. input with fee then
                // created_at reaches index 6 before index 0; the loop ends when the decoder
                // reports DECODE_DONE.
                loop@ while (true) {
                    // see the actual element index, call decodeElementIndex() to get it
                    when (val i = input.decodeElementIndex(descriptor)) {
                        // End of object
                        CompositeDecoder.DECODE_DONE -> break@loop
                        // The current local is passed as the previous value; if a key appears
                        // twice it is decoded again and the later result replaces the earlier one.
                        0 -> createdAt = input.decodeNullableSerializableElement(descriptor, 0, LocalDateTimeSerializer, createdAt)
                        1 -> status = input.decodeNullableSerializableElement(descriptor, 1, AccountHistoryStatusSerializer, status)
                        2 -> account = input.decodeNullableSerializableElement(descriptor, 2, Account.AccountSerializer, account)
                        // decodeNullableSerializableElement also accepts an explicit null in the
                        // input for this element and stores null.
                        3 -> maskedCardNumber = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), maskedCardNumber)
                        4 -> amount = input.decodeNullableSerializableElement(descriptor, 4, CurrencyAmountHttp.Serializer, amount)
                        5 -> totalSent = input.decodeNullableSerializableElement(descriptor, 5, CurrencyAmountHttp.Serializer, totalSent)
                        6 -> fee = input.decodeNullableSerializableElement(descriptor, 6, CurrencyAmountHttp.Serializer, fee)
                        7 -> totalReceived = input.decodeNullableSerializableElement(descriptor, 7, CurrencyAmountHttp.Serializer, totalReceived)
                        // Any index other than DECODE_DONE or 0 through 8 falls to the else branch
                        // and aborts decoding with UnknownFieldException carrying that index.
                        8 -> rate = input.decodeNullableSerializableElement(descriptor, 8, CurrencyRateHttp.Serializer, rate)
                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            // Create new instance with deserialized values
            input.endStructure(descriptor)
            // Arguments are positional and follow the constructor's parameter order, which matches
            // the element order here; reordering constructor parameters without changing this call
            // would put values into the wrong properties.
            return CardLoadTransaction(createdAt, status, account, maskedCardNumber, amount, totalSent, fee, totalReceived, rate)
        }

        override fun serialize(encoder: Encoder, value: CardLoadTransaction) = Unit

        /**
         * One serializer per element in index order, so entry 4 serves amount and entry 8 serves
         * rate; the descriptor reads element descriptors from this array, so its length and order
         * must follow the addElement list.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            LocalDateTimeSerializer.nullable,
            AccountHistoryStatusSerializer,
            Account.AccountSerializer.nullable,
            String.serializer().nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyAmountHttp.Serializer.nullable,
            CurrencyRateHttp.Serializer.nullable
        )
    }
}
