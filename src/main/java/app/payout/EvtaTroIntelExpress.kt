/*
 * Decodes a cash remittance receipt into EvtaTroIntelExpress, a Receipt subtype, through an
 * explicit kotlinx.serialization serializer. EvtaTroIntelExpressSerializer declares 20 optional
 * elements in a fixed order. It fills numbered local slots either sequentially or by index, OR-ing
 * 1 shl i into a seen mask for each element i it reads. It then passes the mask and all 20 values
 * to the full constructor. The constructor stores all 20 properties, but sets a property to null
 * whenever its element's bit is clear, so a missing element and an explicit null end up the same.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.payout

import app.account.Account
import app.currency.CurrencyAmountHttp as CurrencyAmount
import app.currency.CurrencyRateHttp as CurrencyRate
import model.sync.SyncState as AccountHistoryStatus
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The with argument routes encoding and decoding through EvtaTroIntelExpressSerializer.
 * Properties, descriptor elements, child serializers and mask bits must all be kept in step.
 */
@Serializable(with = EvtaTroIntelExpressSerializer::class)
class EvtaTroIntelExpress : Receipt {
  /**
   * Settable after construction. The decoding constructor keeps the decoded value only when bit 1
   * (element 0, created_at) is set in seen.
   */
  var createdAt: LocalDateTime? = null
  /**
   * Comes from element 1 (status), so it is kept only when bit 2 of seen is set.
   */
  var status: AccountHistoryStatus? = null
  /**
   * From here on, each val is assigned once per constructor. Its descriptor element has the same
   * name in snake_case, and the elements follow the same order as these declarations, starting at
   * index 2.
   */
  val receiverFullName: String?
  val receiverPassport: String?
  val receiverAddress: String?
  val receiverPhone: String?
  val destinationCountryName: String?
  val destinationCityName: String?
  val destinationAgentName: String?
  val destinationOfficeName: String?
  val destinationOfficeAddress: String?
  val destinationOfficePhone: String?
  val destinationOfficeHours: String?
  val purposeOfPayment: String?
  val description: String?
  val total: CurrencyAmount?
  val fee: CurrencyAmount?
  val amountToReceive: CurrencyAmount?
  val account: Account?
  val rate: CurrencyRate?

  constructor(
    seen: Int,
    createdAt: LocalDateTime?,
    status: AccountHistoryStatus?,
    receiverFullName: String?,
    receiverPassport: String?,
    receiverAddress: String?,
    receiverPhone: String?,
    destinationCountryName: String?,
    destinationCityName: String?,
    destinationAgentName: String?,
    destinationOfficeName: String?,
    destinationOfficeAddress: String?,
    destinationOfficePhone: String?,
    destinationOfficeHours: String?,
    purposeOfPayment: String?,
    description: String?,
    total: CurrencyAmount?,
    fee: CurrencyAmount?,
    amountToReceive: CurrencyAmount?,
    account: Account?,
    rate: CurrencyRate?,
  ) : super(
    seen = seen
  ) {
    // Called by EvtaTroIntelExpressSerializer.deserialize with the seen mask followed by the 20
    // decoded values in element order. The mask is also forwarded to Receipt.
    if ((seen and 0) != 0) {
      throwMissingFieldException(
        seen,
        0,
        EvtaTroIntelExpressSerializer.descriptor
      )
    }
    // Each bit of seen marks an element that was present in the decoded input.
    this.createdAt = if ((seen and 1) == 0) null
      else createdAt
    // Each mask is 1 shl the element index. Status is element 1, so its mask is 2.
    this.status = if ((seen and 2) == 0) null
      else status
    // receiver_full_name is element 2, so its mask is 4.
    this.receiverFullName = if ((seen and 4) == 0) null
      else receiverFullName
    // receiver_passport is element 3, so its mask is 8.
    this.receiverPassport = if ((seen and 8) == 0) null
      else receiverPassport
    this.receiverAddress = if ((seen and 16) == 0) null
      else receiverAddress
    // receiver_phone is element 5, so its mask is 32. Example: input with only receiver_phone and
    // fee gives seen = 32 or 65536 = 65568. Then only receiverPhone and fee keep their values, and
    // every other property becomes null.
    this.receiverPhone = if ((seen and 32) == 0) null
      else receiverPhone
    // destination_country_name is element 6, so its mask is 64.
    this.destinationCountryName = if ((seen and 64) == 0) null
      else destinationCountryName
    this.destinationCityName = if ((seen and 128) == 0) null
      else destinationCityName
    this.destinationAgentName = if ((seen and 256) == 0) null
      else destinationAgentName
    // destination_office_name is element 9, so its mask is 512.
    this.destinationOfficeName = if ((seen and 512) == 0) null
      else destinationOfficeName
    this.destinationOfficeAddress = if ((seen and 1024) == 0) null
      else destinationOfficeAddress
    this.destinationOfficePhone = if ((seen and 2048) == 0) null
      else destinationOfficePhone
    // destination_office_hours is element 12, so its mask is 4096.
    this.destinationOfficeHours = if ((seen and 4096) == 0) null
      else destinationOfficeHours
    this.purposeOfPayment = if ((seen and 8192) == 0) null
      else purposeOfPayment
    // description is element 14, so its mask is 16384.
    this.description = if ((seen and 16384) == 0) null
      else description
    // total is element 15, so its mask is 1 shl 15 = 32768.
    this.total = if ((seen and 32768) == 0) null
      else total
    // fee is element 16, so its mask is 65536.
    this.fee = if ((seen and 65536) == 0) null
      else fee
    this.amountToReceive = if ((seen and 131072) == 0) null
      else amountToReceive
    // account is element 18, so its mask is 262144.
    this.account = if ((seen and 262144) == 0) null
      else account
    // rate is element 19, the last element, so its mask is 1 shl 19 = 524288.
    this.rate = if ((seen and 524288) == 0) null
      else rate
  }

  /**
   * Builds an empty receipt without a decoder. It passes seen = null to Receipt and sets all 20
   * properties to null.
   */
  constructor() : super(
    seen = null
  ) {
    this.createdAt = null
    this.status = null
    this.receiverFullName = null
    this.receiverPassport = null
    this.receiverAddress = null
    this.receiverPhone = null
    this.destinationCountryName = null
    this.destinationCityName = null
    this.destinationAgentName = null
    this.destinationOfficeName = null
    this.destinationOfficeAddress = null
    this.destinationOfficePhone = null
    this.destinationOfficeHours = null
    this.purposeOfPayment = null
    this.description = null
    this.total = null
    this.fee = null
    this.amountToReceive = null
    this.account = null
    this.rate = null
  }
}

/**
 * Implements GeneratedSerializer so that the descriptor built in init can read childSerializers
 * and typeParametersSerializers back from this object.
 */
@OptIn(InternalSerializationApi::class)
object EvtaTroIntelExpressSerializer : GeneratedSerializer<EvtaTroIntelExpress> {
  /**
   * Has no initializer, so the init block must assign it. Both deserialize and the constructor's
   * throwMissingFieldException call read it.
   */
  override val descriptor: SerialDescriptor

  init {
      // Declares 20 elements, which must equal the number of addElement calls below. Passing this
      // lets the descriptor take its element descriptors from childSerializers.
      val serialDescriptor = PluginGeneratedSerialDescriptor("cash_remittance_intel_express", this, 20)
      // Every element passes true for isOptional, so any of them may be absent. The call order
      // sets each element's index, and that index is reused by childSerializers, the decode
      // branches and the seen bits.
      serialDescriptor.addElement("created_at", true)
      serialDescriptor.addElement("status", true)
      serialDescriptor.addElement("receiver_full_name", true)
      serialDescriptor.addElement("receiver_passport", true)
      serialDescriptor.addElement("receiver_address", true)
      serialDescriptor.addElement("receiver_phone", true)
      // Elements 6 to 12 all describe the destination. Keep them contiguous, because bits 64 to
      // 4096 in the constructor assume exactly these positions.
      serialDescriptor.addElement("destination_country_name", true)
      serialDescriptor.addElement("destination_city_name", true)
      serialDescriptor.addElement("destination_agent_name", true)
      serialDescriptor.addElement("destination_office_name", true)
      serialDescriptor.addElement("destination_office_address", true)
      serialDescriptor.addElement("destination_office_phone", true)
      serialDescriptor.addElement("destination_office_hours", true)
      serialDescriptor.addElement("purpose_of_payment", true)
      serialDescriptor.addElement("description", true)
      // From total at index 15 onward the elements are amounts, an account and a rate rather than
      // strings. That matches the switch to CurrencyAmount, Account and CurrencyRate serializers
      // at position 15 in childSerializers.
      serialDescriptor.addElement("total", true)
      serialDescriptor.addElement("fee", true)
      serialDescriptor.addElement("amount_to_receive", true)
      serialDescriptor.addElement("account", true)
      serialDescriptor.addElement("rate", true)
      // Published only after all 20 elements are added.
      descriptor = serialDescriptor
    }

  /**
   * Position i must hold the serializer for element i. Reordering this array without reordering
   * the addElement calls would give the descriptor the wrong element descriptors.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(
      LocalDateTimeSerializer.nullable,
      AccountHistoryStatusSerializer,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      CurrencyAmount.serializer().nullable,
      CurrencyAmount.serializer().nullable,
      CurrencyAmount.serializer().nullable,
      Account.serializer().nullable,
      CurrencyRate.serializer().nullable
    )

  /**
   * Reads one structure and builds an EvtaTroIntelExpress from whichever elements were present,
   * with absent ones left null.
   */
  override fun deserialize(decoder: Decoder): EvtaTroIntelExpress {
    var localDescriptor: SerialDescriptor = descriptor
    // Opens the structure. The matching endStructure runs after both decoding paths.
    var localComposite: CompositeDecoder = decoder.beginStructure(descriptor = localDescriptor)
    // When this is true, the format delivers all 20 elements in index order, so the sequential
    // branch reads them without indices.
    var decodeAll: Boolean = localComposite.decodeSequentially()
    // Accumulates one bit per element read: element i sets 1 shl i.
    var seen1: Int = 0
    // Slot localN holds element N. Each starts null so that unread elements still have a value for
    // the constructor.
    var local0: LocalDateTime? = null
    var local1: AccountHistoryStatus? = null
    var local2: String? = null
    var local3: String? = null
    var local4: String? = null
    var local5: String? = null
    var local6: String? = null
    var local7: String? = null
    var local8: String? = null
    var local9: String? = null
    var local10: String? = null
    var local11: String? = null
    var local12: String? = null
    var local13: String? = null
    var local14: String? = null
    var local15: CurrencyAmount? = null
    var local16: CurrencyAmount? = null
    var local17: CurrencyAmount? = null
    var local18: Account? = null
    var local19: CurrencyRate? = null
    if (decodeAll) {
      // previousValue is null because the sequential path reads each element exactly once.
      local0 = localComposite.decodeNullableSerializableElement<LocalDateTime>(localDescriptor, 0, LocalDateTimeSerializer, null)
      local1 = localComposite.decodeNullableSerializableElement<AccountHistoryStatus>(localDescriptor, 1, AccountHistoryStatusSerializer, null)
      local2 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 2, StringSerializer, null)
      local3 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 3, StringSerializer, null)
      local4 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 4, StringSerializer, null)
      local5 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 5, StringSerializer, null)
      local6 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 6, StringSerializer, null)
      local7 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 7, StringSerializer, null)
      local8 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 8, StringSerializer, null)
      local9 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 9, StringSerializer, null)
      local10 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 10, StringSerializer, null)
      local11 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 11, StringSerializer, null)
      local12 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 12, StringSerializer, null)
      local13 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 13, StringSerializer, null)
      local14 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 14, StringSerializer, null)
      local15 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 15, CurrencyAmount.serializer(), null)
      local16 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 16, CurrencyAmount.serializer(), null)
      local17 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 17, CurrencyAmount.serializer(), null)
      local18 = localComposite.decodeNullableSerializableElement<Account>(localDescriptor, 18, Account.serializer(), null)
      local19 = localComposite.decodeNullableSerializableElement<CurrencyRate>(localDescriptor, 19, CurrencyRate.serializer(), null)
      // 1048575 is 2^20 - 1, setting the bits of all 20 elements because every one has been read.
      seen1 = 1048575
    } else {
      var complete: Boolean = true
      var index: Int
      // Runs until decodeElementIndex signals the end. Elements may come in any order, and missing
      // ones are simply never visited.
      while (complete) {
        // Returns the next element's index, or CompositeDecoder.DECODE_DONE (-1) when the
        // structure has no more elements.
        index = localComposite.decodeElementIndex(localDescriptor)
        var mask: Int
        when (index) {
          -1 -> complete = false
          0 -> {
            // Passing the current slot as previousValue means a repeated key is decoded again and
            // replaces the earlier value. Its bit is already set, so seen does not change.
            local0 = localComposite.decodeNullableSerializableElement<LocalDateTime>(localDescriptor, 0, LocalDateTimeSerializer, local0)
            seen1 = seen1 or 1
          }
          1 -> {
            local1 = localComposite.decodeNullableSerializableElement<AccountHistoryStatus>(localDescriptor, 1, AccountHistoryStatusSerializer, local1)
            seen1 = seen1 or 2
          }
          2 -> {
            local2 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 2, StringSerializer, local2)
            seen1 = seen1 or 4
          }
          3 -> {
            local3 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 3, StringSerializer, local3)
            seen1 = seen1 or 8
          }
          4 -> {
            local4 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 4, StringSerializer, local4)
            seen1 = seen1 or 16
          }
          5 -> {
            local5 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 5, StringSerializer, local5)
            seen1 = seen1 or 32
          }
          6 -> {
            local6 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 6, StringSerializer, local6)
            seen1 = seen1 or 64
          }
          7 -> {
            local7 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 7, StringSerializer, local7)
            seen1 = seen1 or 128
          }
          8 -> {
            local8 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 8, StringSerializer, local8)
            seen1 = seen1 or 256
          }
          9 -> {
            local9 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 9, StringSerializer, local9)
            seen1 = seen1 or 512
          }
          10 -> {
            local10 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 10, StringSerializer, local10)
            seen1 = seen1 or 1024
          }
          11 -> {
            local11 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 11, StringSerializer, local11)
            seen1 = seen1 or 2048
          }
          12 -> {
            local12 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 12, StringSerializer, local12)
            seen1 = seen1 or 4096
          }
          13 -> {
            local13 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 13, StringSerializer, local13)
            seen1 = seen1 or 8192
          }
          14 -> {
            local14 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 14, StringSerializer, local14)
            seen1 = seen1 or 16384
          }
          15 -> {
            local15 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 15, CurrencyAmount.serializer(), local15)
            // 32768 is 1 shl 15. Using the mask variable has the same effect as the literal ORs in
            // the branches above.
            mask = 32768
            seen1 = seen1 or mask
          }
          16 -> {
            local16 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 16, CurrencyAmount.serializer(), local16)
            mask = 65536
            seen1 = seen1 or mask
          }
          17 -> {
            local17 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 17, CurrencyAmount.serializer(), local17)
            mask = 131072
            seen1 = seen1 or mask
          }
          18 -> {
            local18 = localComposite.decodeNullableSerializableElement<Account>(localDescriptor, 18, Account.serializer(), local18)
            mask = 262144
            seen1 = seen1 or mask
          }
          19 -> {
            // Index 19 is the last element. Any other index outside 0..19, apart from -1, reaches
            // the else branch and throws UnknownFieldException.
            local19 = localComposite.decodeNullableSerializableElement<CurrencyRate>(localDescriptor, 19, CurrencyRate.serializer(), local19)
            mask = 524288
            seen1 = seen1 or mask
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Closes the structure on both paths before the receipt is built.
    localComposite.endStructure(descriptor = localDescriptor)
    // Argument order equals element order, so localN fills the parameter for element N. seen1 then
    // decides which values survive as non-null properties.
    return EvtaTroIntelExpress(
      seen1,
      local0,
      local1,
      local2,
      local3,
      local4,
      local5,
      local6,
      local7,
      local8,
      local9,
      local10,
      local11,
      local12,
      local13,
      local14,
      local15,
      local16,
      local17,
      local18,
      local19
    )
  }

  /**
   * The class is not generic, so there are no type parameter serializers to return.
   */
  // Receipts are only ever decoded.
  override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: EvtaTroIntelExpress) = throw UnsupportedOperationException()

  /**
   * Returns a new empty array on every call.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return emptyArray()
  }
}
