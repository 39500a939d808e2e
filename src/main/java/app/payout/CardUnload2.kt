/*
 * Converts a card unload receipt, a Receipt with nine nullable fields, to and from any
 * kotlinx.serialization format through a hand-written serializer in its companion. serialize
 * writes each property under a fixed element index. deserialize reads those same indices into
 * locals and then calls the constructor once, so both methods must agree with the descriptor on
 * one index per property. The file-level suppression and opt-in let the code use library
 * declarations that are not public API.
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
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import model.sync.SyncState

/**
 * Every property defaults to null, so a payload missing any field still constructs. status is
 * always handled by AccountHistoryStatusSerializer, not by a serializer inferred from SyncState.
 */
@Serializable(with = CardUnload2.CardUnloadSerializer::class)
@SerialName("card_unload")
internal class CardUnload2(
	@SerialName("created_at")
	var createdAt: @Serializable(with = LocalDateTimeSerializer::class) LocalDateTime? = null,
	@SerialName("status")
	var status: SyncState? = null,
	@SerialName("description")
	var description: String? = null,
	@SerialName("account")
	val account: Account? = null,
	@SerialName("masked_card_number")
	val maskedCardNumber: String? = null,
	@SerialName("total")
	val total: CurrencyAmountHttp? = null,
	@SerialName("fee")
	val fee: CurrencyAmountHttp? = null,
	@SerialName("amount_to_receive")
	val amountToReceive: CurrencyAmountHttp? = null,
	@SerialName("rate")
	val rate: CurrencyRateHttp? = null,
) : Receipt() {

	/**
	 * descriptor is generated from the class's properties in declaration order, giving created_at
	 * index 0 through rate index 8, and each element's serial name serves as its key.
	 */
	@Serializer(forClass = CardUnload2::class)
	companion object CardUnloadSerializer : KSerializer<CardUnload2> {

		override fun serialize(
			encoder: Encoder,
			obj: CardUnload2,
		) {
			val desc = descriptor
			val output = encoder.beginStructure(desc)

			// Index order follows the constructor, so moving a property without renumbering both
			// here and in deserialize writes one field's value under another's name. Null values
			// still reach the encoder, whose configuration decides whether a null is emitted.
			output.encodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer, obj.createdAt)
			output.encodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer, obj.status)
			output.encodeNullableSerializableElement(desc, 2, String.serializer(), obj.description)
			output.encodeNullableSerializableElement(desc, 3, Account.AccountSerializer, obj.account)
			output.encodeNullableSerializableElement(desc, 4, String.serializer(), obj.maskedCardNumber)
			output.encodeNullableSerializableElement(desc, 5, CurrencyAmountHttp.Serializer, obj.total)
			output.encodeNullableSerializableElement(desc, 6, CurrencyAmountHttp.Serializer, obj.fee)
			output.encodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer, obj.amountToReceive)
			output.encodeNullableSerializableElement(desc, 8, CurrencyRateHttp.Serializer, obj.rate)

			output.endStructure(desc)
		}

		/**
		 * Values go into locals first because most properties are val and can only be set through
		 * the constructor.
		 */
		override fun deserialize(decoder: Decoder): CardUnload2 {
			val inputClass = this
			val desc = inputClass.descriptor
			var bitMask0 = 0

			var localcreatedAt: LocalDateTime? = null
			var localstatus: SyncState? = null
			var localdescription: String? = null
			var localaccount: Account? = null
			var localmaskedCardNumber: String? = null
			var localtotal: CurrencyAmountHttp? = null
			var localfee: CurrencyAmountHttp? = null
			var localamountToReceive: CurrencyAmountHttp? = null
			var localrate: CurrencyRateHttp? = null

			val input = decoder.beginStructure(desc)
			// Formats that promise elements in descriptor order return true and are read straight
			// through indices 0 to 8; JSON decoding takes the loop below.
			if (input.decodeSequentially()) {
				localcreatedAt = input.decodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer)
				localstatus = input.decodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer)
				localdescription = input.decodeNullableSerializableElement(desc, 2, String.serializer())
				localaccount = input.decodeNullableSerializableElement(desc, 3, Account.AccountSerializer)
				localmaskedCardNumber = input.decodeNullableSerializableElement(desc, 4, String.serializer())
				localtotal = input.decodeNullableSerializableElement(desc, 5, CurrencyAmountHttp.Serializer)
				localfee = input.decodeNullableSerializableElement(desc, 6, CurrencyAmountHttp.Serializer)
				localamountToReceive = input.decodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer)
				localrate = input.decodeNullableSerializableElement(desc, 8, CurrencyRateHttp.Serializer)

				bitMask0 = 0b111111111
			} else {
				// Keys may arrive in any order. Input holding fee then created_at gives index 6,
				// then 0, then DECODE_DONE, leaving the other seven locals null. An index outside
				// 0 to 8 ends decoding with UnknownFieldException.
				loop@while (true) {
					when (val i = input.decodeElementIndex(desc)) {
						CompositeDecoder.DECODE_DONE -> break@loop
						0 -> {
							// The current local goes in as the previous value, so a repeated key
							// is decoded with the earlier result available.
							localcreatedAt =
								input.decodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer, localcreatedAt)
							bitMask0 = bitMask0 or 0b1
						}
						1 -> {
							localstatus =
								input.decodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer,
									localstatus)
							bitMask0 = bitMask0 or 0b10
						}
						2 -> {
							localdescription =
								input.decodeNullableSerializableElement(desc, 2, String.serializer(), localdescription)
							bitMask0 = bitMask0 or 0b100
						}
						3 -> {
							localaccount =
								input.decodeNullableSerializableElement(desc, 3, Account.AccountSerializer, localaccount)
							bitMask0 = bitMask0 or 0b1000
						}
						4 -> {
							localmaskedCardNumber =
								input.decodeNullableSerializableElement(desc, 4, String.serializer(), localmaskedCardNumber)
							bitMask0 = bitMask0 or 0b10000
						}
						5 -> {
							localtotal = input.decodeNullableSerializableElement(desc,
								5,
								CurrencyAmountHttp.Serializer,
								localtotal)
							bitMask0 = bitMask0 or 0b100000
						}
						6 -> {
							localfee = input.decodeNullableSerializableElement(desc,
								6,
								CurrencyAmountHttp.Serializer,
								localfee)
							bitMask0 = bitMask0 or 0b1000000
						}
						7 -> {
							localamountToReceive = input.decodeNullableSerializableElement(desc,
								7,
								CurrencyAmountHttp.Serializer,
								localamountToReceive)
							bitMask0 = bitMask0 or 0b10000000
						}
						8 -> {
							localrate = input.decodeNullableSerializableElement(desc,
								8,
								CurrencyRateHttp.Serializer,
								localrate)
							bitMask0 = bitMask0 or 0b100000000
						}

						else -> throw UnknownFieldException(i)
					}
				}
			}
			// Closes the structure opened above; the decoder needs this call before the next value
			// can be read.
			input.endStructure(desc)

			// Arguments follow constructor order, so any field never seen is passed as null, which
			// equals its default.
			return CardUnload2(
				localcreatedAt,
				localstatus,
				localdescription,
				localaccount,
				localmaskedCardNumber,
				localtotal,
				localfee,
				localamountToReceive,
				localrate,
			)
		}
	}
}
