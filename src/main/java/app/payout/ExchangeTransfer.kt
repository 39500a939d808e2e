/*
 * Converts an exchange transfer receipt of eleven nullable fields to and from
 * kotlinx.serialization formats through a serializer held in its companion. Compared with the
 * quote, it carries amount, total_sent, fee and total_received, four values of the same money type
 * at indices 7 to 10. serialize writes indices 0 to 10 in constructor order. deserialize collects
 * them into locals, in descriptor order or in whatever order the decoder reports, and then calls
 * the constructor once. The top-of-file suppression and opt-in allow use of library declarations
 * that are not public API.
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
 * Each property may be absent, in which case it stays null. status is always encoded and decoded
 * with AccountHistoryStatusSerializer, and created_at with LocalDateTimeSerializer.
 */
@Serializable(with = ExchangeTransfer.ExchangeTransferSerializer::class)
@SerialName("exchange")
internal class ExchangeTransfer(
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
	@SerialName("amount")
	val amount: CurrencyAmountHttp? = null,
	@SerialName("total_sent")
	val totalSent: CurrencyAmountHttp? = null,
	@SerialName("fee")
	val fee: CurrencyAmountHttp? = null,
	@SerialName("total_received")
	val totalReceived: CurrencyAmountHttp? = null,
) : Receipt() {

	/**
	 * Element indices come from declaration order in the generated descriptor. Adding a property
	 * in the middle renumbers every later one, and both methods below must follow.
	 */
	@Serializer(forClass = ExchangeTransfer::class)
	companion object ExchangeTransferSerializer : KSerializer<ExchangeTransfer> {

		override fun serialize(
			encoder: Encoder,
			obj: ExchangeTransfer,
		) {
			val desc = descriptor
			// The composite encoder returned here receives every element; the outer encoder is not
			// written to again until endStructure.
			val output = encoder.beginStructure(desc)

			output.encodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer, obj.createdAt)
			output.encodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer, obj.status)
			output.encodeNullableSerializableElement(desc, 2, String.serializer(), obj.purposeOfPayment)
			output.encodeNullableSerializableElement(desc, 3, String.serializer(), obj.description)
			output.encodeNullableSerializableElement(desc, 4, Account.AccountSerializer, obj.fromAccount)
			output.encodeNullableSerializableElement(desc, 5, Account.AccountSerializer, obj.toAccount)
			output.encodeNullableSerializableElement(desc, 6, CurrencyRateHttp.Serializer, obj.rate)
			// Indices 7 to 10 all use CurrencyAmountHttp.Serializer, so only the index decides
			// whether a value lands under amount, total_sent, fee or total_received.
			output.encodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer, obj.amount)
			output.encodeNullableSerializableElement(desc, 8, CurrencyAmountHttp.Serializer, obj.totalSent)
			output.encodeNullableSerializableElement(desc, 9, CurrencyAmountHttp.Serializer, obj.fee)
			output.encodeNullableSerializableElement(desc, 10, CurrencyAmountHttp.Serializer, obj.totalReceived)

			output.endStructure(desc)
		}

		/**
		 * Collects decoded values in locals and builds the object at the end, because most
		 * properties are val and accept values only through the constructor.
		 */
		override fun deserialize(decoder: Decoder): ExchangeTransfer {
			val inputClass = this
			val desc = inputClass.descriptor
			var bitMask0 = 0

			// Locals start null, so any element missing from the input becomes a null constructor
			// argument.
			var localcreatedAt: LocalDateTime? = null
			var localstatus: SyncState? = null
			var localpurposeOfPayment: String? = null
			var localdescription: String? = null
			var localfromAccount: Account? = null
			var localtoAccount: Account? = null
			var localrate: CurrencyRateHttp? = null
			var localamount: CurrencyAmountHttp? = null
			var localtotalSent: CurrencyAmountHttp? = null
			var localfee: CurrencyAmountHttp? = null
			var localtotalReceived: CurrencyAmountHttp? = null

			val input = decoder.beginStructure(desc)
			// In-order decoding reads all eleven elements, 0 through 10, with no index lookups.
			if (input.decodeSequentially()) {
				localcreatedAt = input.decodeNullableSerializableElement(desc, 0, LocalDateTimeSerializer)
				localstatus = input.decodeNullableSerializableElement(desc, 1, AccountHistoryStatusSerializer)
				localpurposeOfPayment = input.decodeNullableSerializableElement(desc, 2, String.serializer())
				localdescription = input.decodeNullableSerializableElement(desc, 3, String.serializer())
				localfromAccount = input.decodeNullableSerializableElement(desc, 4, Account.AccountSerializer)
				localtoAccount = input.decodeNullableSerializableElement(desc, 5, Account.AccountSerializer)
				localrate = input.decodeNullableSerializableElement(desc, 6, CurrencyRateHttp.Serializer)
				localamount = input.decodeNullableSerializableElement(desc, 7, CurrencyAmountHttp.Serializer)
				localtotalSent = input.decodeNullableSerializableElement(desc, 8, CurrencyAmountHttp.Serializer)
				localfee = input.decodeNullableSerializableElement(desc, 9, CurrencyAmountHttp.Serializer)
				localtotalReceived = input.decodeNullableSerializableElement(desc, 10, CurrencyAmountHttp.Serializer)

				bitMask0 = 0b11111111111
			} else {
				loop@while (true) {
					// With fee and then total_received in the input, the loop sees 9, then 10,
					// then DECODE_DONE, and the other nine locals stay null. An index above 10
					// throws UnknownFieldException.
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
							localamount = input.decodeNullableSerializableElement(desc,
								7,
								CurrencyAmountHttp.Serializer,
								localamount)
							bitMask0 = bitMask0 or 0b10000000
						}
						8 -> {
							localtotalSent = input.decodeNullableSerializableElement(desc,
								8,
								CurrencyAmountHttp.Serializer,
								localtotalSent)
							bitMask0 = bitMask0 or 0b100000000
						}
						9 -> {
							localfee = input.decodeNullableSerializableElement(desc,
								9,
								CurrencyAmountHttp.Serializer,
								localfee)
							bitMask0 = bitMask0 or 0b1000000000
						}
						10 -> {
							// The previous local is handed in, so a repeated total_received key is
							// read with the first result available.
							localtotalReceived = input.decodeNullableSerializableElement(desc,
								10,
								CurrencyAmountHttp.Serializer,
								localtotalReceived)
							bitMask0 = bitMask0 or 0b10000000000
						}

						else -> throw UnknownFieldException(i)
					}
				}
			}
			// Called once, after DECODE_DONE or after the sequential reads, and before the object
			// is built.
			input.endStructure(desc)

			// Arguments are positional. amount, totalSent, fee and totalReceived share a type, so
			// misordering them compiles yet moves values between fields.
			return ExchangeTransfer(
				localcreatedAt,
				localstatus,
				localpurposeOfPayment,
				localdescription,
				localfromAccount,
				localtoAccount,
				localrate,
				localamount,
				localtotalSent,
				localfee,
				localtotalReceived,
			)
		}
	}
}
