/*
 * Converts an exchange quote receipt of ten nullable fields to and from kotlinx.serialization
 * formats with a serializer kept in its companion. serialize emits elements 0 to 9 in constructor
 * order. deserialize gathers them, in whatever order the decoder supplies, into locals that feed a
 * single constructor call. The two account fields share Account.AccountSerializer and the three
 * money fields share CurrencyAmountHttp.Serializer, so only the index tells them apart. The
 * suppression and opt-in at the top allow use of library declarations that are not public API.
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
 * Fields left out of a payload stay null. created_at uses LocalDateTimeSerializer and status uses
 * AccountHistoryStatusSerializer in both directions.
 */
@Serializable(with = ExchangeQuote.ExchangeQuoteSerializer::class)
@SerialName("exchange")
internal class ExchangeQuote(
	@SerialName("created_at")
	var createdAt: @Serializable(with = LocalDateTimeSerializer::class) LocalDateTime? = null,
	@SerialName("status")
	var status: SyncState? = null,
	@SerialName("purpose_of_payment")
	var purposeOfPayment: String? = null,
	@SerialName("description")
	var description: String? = null,
	@SerialName("from_account")
	val fromAccount: Account? = null,
	@SerialName("to_account")
	val toAccount: Account? = null,
	@SerialName("rate")
	val rate: CurrencyRateHttp? = null,
	@SerialName("total")
	val total: CurrencyAmountHttp? = null,
	@SerialName("fee")
	val fee: CurrencyAmountHttp? = null,
	@SerialName("amount_to_receive")
	val amountToReceive: CurrencyAmountHttp? = null,
) : Receipt() {

	/**
	 * The generated descriptor numbers elements by declaration order: created_at 0,
	 * purpose_of_payment 2, from_account 4, rate 6, amount_to_receive 9.
	 */
	@Serializer(forClass = ExchangeQuote::class)
	companion object ExchangeQuoteSerializer : KSerializer<ExchangeQuote> {

		override fun serialize(
			encoder: Encoder,
			obj: ExchangeQuote,
		) {
			val desc = descriptor
			// All element writes must fall between this call and endStructure on the same
			// descriptor.
			val output = encoder.beginStructure(desc)

			output.encodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer, obj.createdAt)
			output.encodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer, obj.status)
			output.encodeNullableSerializableElement(desc, 2, String.serializer(), obj.purposeOfPayment)
			output.encodeNullableSerializableElement(desc, 3, String.serializer(), obj.description)
			// fromAccount and toAccount use the same serializer, so swapping indices 4 and 5 would
			// still compile and run but exchange the two accounts in the output.
			output.encodeNullableSerializableElement(desc, 4, Account.AccountSerializer, obj.fromAccount)
			output.encodeNullableSerializableElement(desc, 5, Account.AccountSerializer, obj.toAccount)
			// Here rate precedes total, unlike CardUnload2 where rate is the last element; each
			// class's indices follow its own constructor.
			output.encodeNullableSerializableElement(desc, 6, CurrencyRateHttp.Serializer, obj.rate)
			output.encodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer, obj.total)
			output.encodeNullableSerializableElement(desc, 8, CurrencyAmountHttp.Serializer, obj.fee)
			output.encodeNullableSerializableElement(desc, 9, CurrencyAmountHttp.Serializer, obj.amountToReceive)

			output.endStructure(desc)
		}

		/**
		 * Builds the quote from locals because most properties are val and take their value only
		 * through the constructor.
		 */
		override fun deserialize(decoder: Decoder): ExchangeQuote {
			val inputClass = this
			val desc = inputClass.descriptor
			var bitMask0 = 0

			var localcreatedAt: LocalDateTime? = null
			var localstatus: SyncState? = null
			var localpurposeOfPayment: String? = null
			var localdescription: String? = null
			var localfromAccount: Account? = null
			var localtoAccount: Account? = null
			var localrate: CurrencyRateHttp? = null
			var localtotal: CurrencyAmountHttp? = null
			var localfee: CurrencyAmountHttp? = null
			var localamountToReceive: CurrencyAmountHttp? = null

			val input = decoder.beginStructure(desc)
			// A decoder that reads elements in descriptor order takes this branch and reads
			// indices 0 to 9 once each, with no element lookups.
			if (input.decodeSequentially()) {
				localcreatedAt = input.decodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer)
				localstatus = input.decodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer)
				localpurposeOfPayment = input.decodeNullableSerializableElement(desc, 2, String.serializer())
				localdescription = input.decodeNullableSerializableElement(desc, 3, String.serializer())
				localfromAccount = input.decodeNullableSerializableElement(desc, 4, Account.AccountSerializer)
				localtoAccount = input.decodeNullableSerializableElement(desc, 5, Account.AccountSerializer)
				localrate = input.decodeNullableSerializableElement(desc, 6, CurrencyRateHttp.Serializer)
				localtotal = input.decodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer)
				localfee = input.decodeNullableSerializableElement(desc, 8, CurrencyAmountHttp.Serializer)
				localamountToReceive = input.decodeNullableSerializableElement(desc, 9, CurrencyAmountHttp.Serializer)

				bitMask0 = 0b1111111111
			} else {
				loop@while (true) {
					// For a payload with to_account, then rate, then nothing else, the decoder
					// returns 5, then 6, then DECODE_DONE, and the remaining eight locals keep
					// null. Any index past 9 raises UnknownFieldException.
					when (val i = input.decodeElementIndex(desc)) {
						CompositeDecoder.DECODE_DONE -> break@loop
						0 -> {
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
							localpurposeOfPayment =
								input.decodeNullableSerializableElement(desc, 2, String.serializer(), localpurposeOfPayment)
							bitMask0 = bitMask0 or 0b100
						}
						3 -> {
							localdescription =
								input.decodeNullableSerializableElement(desc, 3, String.serializer(), localdescription)
							bitMask0 = bitMask0 or 0b1000
						}
						4 -> {
							// Passing the previous local means a from_account key seen twice is
							// decoded with the first result at hand.
							localfromAccount =
								input.decodeNullableSerializableElement(desc, 4, Account.AccountSerializer, localfromAccount)
							bitMask0 = bitMask0 or 0b10000
						}
						5 -> {
							localtoAccount =
								input.decodeNullableSerializableElement(desc, 5, Account.AccountSerializer, localtoAccount)
							bitMask0 = bitMask0 or 0b100000
						}
						6 -> {
							localrate =
								input.decodeNullableSerializableElement(desc, 6, CurrencyRateHttp.Serializer, localrate)
							bitMask0 = bitMask0 or 0b1000000
						}
						7 -> {
							localtotal =
								input.decodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer, localtotal)
							bitMask0 = bitMask0 or 0b10000000
						}
						8 -> {
							localfee =
								input.decodeNullableSerializableElement(desc, 8, CurrencyAmountHttp.Serializer, localfee)
							bitMask0 = bitMask0 or 0b100000000
						}
						9 -> {
							localamountToReceive = input.decodeNullableSerializableElement(desc,
								9,
								CurrencyAmountHttp.Serializer,
								localamountToReceive)
							bitMask0 = bitMask0 or 0b1000000000
						}

						else -> throw UnknownFieldException(i)
					}
				}
			}
			// Finishes the structure after every element has been consumed and before
			// constructing.
			input.endStructure(desc)

			// Positional arguments must match the constructor. purposeOfPayment comes before
			// description and fromAccount before toAccount; each pair shares a type, so a swap
			// would not be caught by the compiler.
			return ExchangeQuote(
				localcreatedAt,
				localstatus,
				localpurposeOfPayment,
				localdescription,
				localfromAccount,
				localtoAccount,
				localrate,
				localtotal,
				localfee,
				localamountToReceive,
			)
		}
	}
}
