/*
 * Picks the concrete Receipt serializer for a JSON transaction object by peeking at its fields;
 * the chosen serializer then decodes the whole object. The type_act field fixes a direction first,
 * then category, sometimes refined by payment_agent, selects a subtype for that direction. A bad
 * direction aborts decoding, while unknown categories and agents fall back to OtherTransaction for
 * incoming and TransferTransaction for outgoing records.
 */
package app.serializers

import app.payout.AchIn
import app.payout.AchPayout
import app.payout.BankTransferInReceipt
import app.payout.BankTransferOut
import app.payout.BankTransferOut2
import app.payout.CardLoad
import app.payout.CardLoadTransaction
import app.payout.CardPayment
import app.payout.CardUnload
import app.payout.CardUnload2
import app.payout.EvtaTroContact
import app.payout.EvtaTroGcc
import app.payout.EvtaTroIntelExpress
import app.payout.CheckIn
import app.payout.CheckOut
import app.payout.ExchangeQuote
import app.payout.ExchangeTransfer
import app.payout.ExternalCardOut
import app.payout.MerchantIncoming
import app.payout.MerchantOut
import app.payout.MobilePayout
import app.payout.OtherTransaction
import app.payout.P2pIncoming
import app.payout.P2pOutgoing
import app.payout.QiwiOutReceipt
import app.payout.Receipt
import app.payout.TransferTransaction
import app.payout.WebmoneyIn
import app.payout.WebmoneyOut
import app.payout.EvtaTroPrivatBank
import elrovel.direction.Direction
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object PaymentMethodSerializer : JsonContentPolymorphicSerializer<Receipt>(Receipt::class) {
    override fun selectDeserializer(jsonElement: JsonElement): DeserializationStrategy<out Receipt> {
        val obj = jsonElement.jsonObject
        // type_act must be exactly "in" or "out"; a missing key or any other text throws
        // IllegalStateException, and a non-primitive value already throws inside jsonPrimitive.
        val direction = when (obj["type_act"]?.jsonPrimitive?.content) {
            "in" -> Direction.IN
            "out" -> Direction.OUT
            else -> {
                throw IllegalStateException()
            }
        }
        // Direction is resolved before category, so records whose subtype ignores direction, such
        // as card_payment, still fail without a valid type_act. A missing or unlisted category
        // uses the final else branch.
        return when (obj["category"]?.jsonPrimitive?.content) {
            "mobile" -> when (direction) {
                // Incoming mobile, external_card and qiwi records all share OtherTransaction; only
                // their outgoing side has a dedicated type.
                Direction.IN -> OtherTransaction.serializer()
                Direction.OUT -> MobilePayout.serializer()
            }
            "bank_transfer" -> when (direction) {
                Direction.IN -> BankTransferInReceipt.serializer()
                // Outgoing bank transfers branch again on payment_agent: "gcc" and "wire" get
                // their own types, and any other or missing agent gives TransferTransaction.
                Direction.OUT -> when (obj["payment_agent"]?.jsonPrimitive?.content) {
                    "gcc" -> BankTransferOut.serializer()
                    "wire" -> BankTransferOut2.serializer()
                    else -> TransferTransaction.serializer()
                }
            }
            "cash_remittance" -> when (obj["payment_agent"]?.jsonPrimitive?.content) {
                "intel_express" -> EvtaTroIntelExpress.serializer()
                "gcc" -> EvtaTroGcc.serializer()
                "privat_bank" -> EvtaTroPrivatBank.serializer()
                "contact" -> EvtaTroContact.serializer()
                else -> when (direction) {
                    // In cash_remittance the agent is checked before direction, so agent "gcc"
                    // gives EvtaTroGcc for in and out alike, while under bank_transfer the same
                    // "gcc" gives BankTransferOut; only an unknown agent reaches this direction
                    // split.
                    Direction.IN -> OtherTransaction.serializer()
                    Direction.OUT -> TransferTransaction.serializer()
                }
            }
            "webmoney" -> when (direction) {
                Direction.IN -> WebmoneyIn.serializer()
                Direction.OUT -> WebmoneyOut.serializer()
            }
            "p2p" -> when (direction) {
                Direction.IN -> P2pIncoming.serializer()
                Direction.OUT -> P2pOutgoing.serializer()
            }
            "card_unload" -> when (direction) {
                Direction.IN -> CardUnload.serializer()
                Direction.OUT -> CardUnload2.serializer()
            }
            "card_load" -> when (direction) {
                Direction.IN -> CardLoadTransaction.serializer()
                Direction.OUT -> CardLoad.serializer()
            }
            "merchant" -> when (direction) {
                Direction.IN -> MerchantIncoming.serializer()
                Direction.OUT -> MerchantOut.serializer()
            }
            "external_card" -> when (direction) {
                Direction.IN -> OtherTransaction.serializer()
                Direction.OUT -> ExternalCardOut.serializer()
            }
            "card_payment" -> CardPayment.serializer()
            "check" -> when (direction) {
                Direction.IN -> CheckIn.serializer()
                Direction.OUT -> CheckOut.serializer()
            }
            "ach" -> when (direction) {
                Direction.IN -> AchIn.serializer()
                Direction.OUT -> AchPayout.serializer()
            }
            "qiwi" -> when (direction) {
                Direction.IN -> OtherTransaction.serializer()
                Direction.OUT -> QiwiOutReceipt.serializer()
            }
            "exchange" -> when (direction) {
                Direction.IN -> ExchangeQuote.serializer()
                Direction.OUT -> ExchangeTransfer.serializer()
            }
            else -> when (direction) {
                // For example, {"type_act":"in","category":"crypto"} matches no category and lands
                // here, giving OtherTransaction.
                Direction.IN -> OtherTransaction.serializer()
                Direction.OUT -> TransferTransaction.serializer()
            }
        }
    }
}
