package app.payout

import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import model.sync.SyncState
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The with argument routes encoding and decoding through EvtaTroIntelExpressSerializer.
 * Properties, descriptor elements, child serializers and mask bits must all be kept in step.
 */
@OptIn(InternalSerializationApi::class)
@Serializable(with = EvtaTroIntelExpressSerializer::class)
class EvtaTroIntelExpress : Receipt {
  /**
   * createdAt and status are mutable and start as null. Both constructors still assign them
   * explicitly.
   */
  var createdAt: LocalDateTime? = null
  var status: SyncState? = null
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
  val total: CurrencyAmountHttp?
  val fee: CurrencyAmountHttp?
  val amountToReceive: CurrencyAmountHttp?
  val account: Account?
  val rate: CurrencyRateHttp?

  constructor(
    seen: Int,
    createdAt: LocalDateTime?,
    status: SyncState?,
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
    total: CurrencyAmountHttp?,
    fee: CurrencyAmountHttp?,
    amountToReceive: CurrencyAmountHttp?,
    account: Account?,
    rate: CurrencyRateHttp?,
  ) : super() {
    // All 20 elements are optional, so the required mask is zero. seen and 0 is always 0, and this
    // branch never throws.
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
    this.status = if ((seen and 2) == 0) null
      else status
    this.receiverFullName = if ((seen and 4) == 0) null
      else receiverFullName
    this.receiverPassport = if ((seen and 8) == 0) null
      else receiverPassport
    this.receiverAddress = if ((seen and 16) == 0) null
      else receiverAddress
    this.receiverPhone = if ((seen and 32) == 0) null
      else receiverPhone
    this.destinationCountryName = if ((seen and 64) == 0) null
      else destinationCountryName
    this.destinationCityName = if ((seen and 128) == 0) null
      else destinationCityName
    this.destinationAgentName = if ((seen and 256) == 0) null
      else destinationAgentName
    this.destinationOfficeName = if ((seen and 512) == 0) null
      else destinationOfficeName
    this.destinationOfficeAddress = if ((seen and 1024) == 0) null
      else destinationOfficeAddress
    this.destinationOfficePhone = if ((seen and 2048) == 0) null
      else destinationOfficePhone
    this.destinationOfficeHours = if ((seen and 4096) == 0) null
      else destinationOfficeHours
    this.purposeOfPayment = if ((seen and 8192) == 0) null
      else purposeOfPayment
    this.description = if ((seen and 16384) == 0) null
      else description
    // Here every element is stored in descriptor order, so index i uses mask 1 shl i. total is
    // element 15, which gives 32768.
    this.total = if ((seen and 32768) == 0) null
      else total
    this.fee = if ((seen and 65536) == 0) null
      else fee
    this.amountToReceive = if ((seen and 131072) == 0) null
      else amountToReceive
    this.account = if ((seen and 262144) == 0) null
      else account
    // 524288 is 1 shl 19, the last of the 20 elements. Masks above it would fall outside the
    // descriptor.
    this.rate = if ((seen and 524288) == 0) null
      else rate
  }

  /**
   * Yields a receipt with every property null, matching an input that has none of the elements.
   * Each val lacks an initializer, so this constructor has to assign all of them.
   */
  constructor() : super() {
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
 * The opt-in is required because this object builds on internal serialization APIs.
 */
@OptIn(InternalSerializationApi::class)
object EvtaTroIntelExpressSerializer : GeneratedSerializer<EvtaTroIntelExpress> {
  override val descriptor: SerialDescriptor

  init {
      // The count 20 must equal the number of element calls below. Call order fixes each
      // element's index for childSerializers, deserialize and the seen mask.
      val serialDescriptor = buildClassSerialDescriptor("cash_remittance_intel_express") {
      // true marks the element optional, so an absent key yields null rather than a missing-field
      // error.
      element("created_at", LocalDateTimeSerializer.nullable.descriptor, isOptional = true)
      element("status", AccountHistoryStatusSerializer.descriptor, isOptional = true)
      element("receiver_full_name", String.serializer().nullable.descriptor, isOptional = true)
      element("receiver_passport", String.serializer().nullable.descriptor, isOptional = true)
      element("receiver_address", String.serializer().nullable.descriptor, isOptional = true)
      element("receiver_phone", String.serializer().nullable.descriptor, isOptional = true)
      element("destination_country_name", String.serializer().nullable.descriptor, isOptional = true)
      element("destination_city_name", String.serializer().nullable.descriptor, isOptional = true)
      element("destination_agent_name", String.serializer().nullable.descriptor, isOptional = true)
      element("destination_office_name", String.serializer().nullable.descriptor, isOptional = true)
      element("destination_office_address", String.serializer().nullable.descriptor, isOptional = true)
      element("destination_office_phone", String.serializer().nullable.descriptor, isOptional = true)
      element("destination_office_hours", String.serializer().nullable.descriptor, isOptional = true)
      element("purpose_of_payment", String.serializer().nullable.descriptor, isOptional = true)
      element("description", String.serializer().nullable.descriptor, isOptional = true)
      element("total", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
      element("fee", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
      element("amount_to_receive", CurrencyAmountHttp.serializer().nullable.descriptor, isOptional = true)
      element("account", Account.serializer().nullable.descriptor, isOptional = true)
      element("rate", CurrencyRateHttp.serializer().nullable.descriptor, isOptional = true)
    }
      descriptor = serialDescriptor
    }

  /**
   * Lists one serializer per element, in descriptor order. Each is wrapped nullable so an explicit
   * null decodes for any element.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(
      LocalDateTimeSerializer.nullable,
      AccountHistoryStatusSerializer,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      CurrencyAmountHttp.serializer().nullable,
      CurrencyAmountHttp.serializer().nullable,
      CurrencyAmountHttp.serializer().nullable,
      Account.serializer().nullable,
      CurrencyRateHttp.serializer().nullable
    )

  /**
   * Reads one object into locals, collects a bit per element present in seen1, and passes both to
   * the constructor.
   */
  override fun deserialize(decoder: Decoder): EvtaTroIntelExpress {
    var localDescriptor: SerialDescriptor = descriptor
    var localComposite: CompositeDecoder = decoder.beginStructure(descriptor = localDescriptor)
    // When true, the format delivers all 20 elements in order, so the branch below reads indices 0
    // through 19 directly.
    var decodeAll: Boolean = localComposite.decodeSequentially()
    var seen1: Int = 0
    var local0: LocalDateTime? = null
    var local1: SyncState? = null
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
    var local15: CurrencyAmountHttp? = null
    var local16: CurrencyAmountHttp? = null
    var local17: CurrencyAmountHttp? = null
    var local18: Account? = null
    var local19: CurrencyRateHttp? = null
    if (decodeAll) {
      // In sequential mode each element is read once, so null is passed as the starting value.
      local0 = localComposite.decodeNullableSerializableElement<LocalDateTime>(localDescriptor, 0, LocalDateTimeSerializer, null)
      local1 = localComposite.decodeNullableSerializableElement<SyncState>(localDescriptor, 1, AccountHistoryStatusSerializer, null)
      local2 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 2, String.serializer(), null)
      local3 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 3, String.serializer(), null)
      local4 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 4, String.serializer(), null)
      local5 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 5, String.serializer(), null)
      local6 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 6, String.serializer(), null)
      local7 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 7, String.serializer(), null)
      local8 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 8, String.serializer(), null)
      local9 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 9, String.serializer(), null)
      local10 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 10, String.serializer(), null)
      local11 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 11, String.serializer(), null)
      local12 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 12, String.serializer(), null)
      local13 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 13, String.serializer(), null)
      local14 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 14, String.serializer(), null)
      local15 = localComposite.decodeNullableSerializableElement<CurrencyAmountHttp>(localDescriptor, 15, CurrencyAmountHttp.serializer(), null)
      local16 = localComposite.decodeNullableSerializableElement<CurrencyAmountHttp>(localDescriptor, 16, CurrencyAmountHttp.serializer(), null)
      local17 = localComposite.decodeNullableSerializableElement<CurrencyAmountHttp>(localDescriptor, 17, CurrencyAmountHttp.serializer(), null)
      local18 = localComposite.decodeNullableSerializableElement<Account>(localDescriptor, 18, Account.serializer(), null)
      local19 = localComposite.decodeNullableSerializableElement<CurrencyRateHttp>(localDescriptor, 19, CurrencyRateHttp.serializer(), null)
      // 1048575 is 2^20 - 1, one bit for each of the 20 elements read.
      seen1 = 1048575
    } else {
      var complete: Boolean = true
      var index: Int
      while (complete) {
        // Returns the next element's index, or -1 when the object ends. Elements may be absent or
        // out of order, and an index above 19 throws UnknownFieldException.
        index = localComposite.decodeElementIndex(localDescriptor)
        var mask: Int
        when (index) {
          -1 -> complete = false
          0 -> {
            // Passing the current local as the previous value means a repeated key is decoded
            // against what was read before. The same bit is set again.
            local0 = localComposite.decodeNullableSerializableElement<LocalDateTime>(localDescriptor, 0, LocalDateTimeSerializer, local0)
            seen1 = seen1 or 1
          }
          1 -> {
            local1 = localComposite.decodeNullableSerializableElement<SyncState>(localDescriptor, 1, AccountHistoryStatusSerializer, local1)
            seen1 = seen1 or 2
          }
          2 -> {
            local2 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 2, String.serializer(), local2)
            seen1 = seen1 or 4
          }
          3 -> {
            local3 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 3, String.serializer(), local3)
            seen1 = seen1 or 8
          }
          4 -> {
            local4 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 4, String.serializer(), local4)
            seen1 = seen1 or 16
          }
          5 -> {
            local5 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 5, String.serializer(), local5)
            seen1 = seen1 or 32
          }
          6 -> {
            local6 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 6, String.serializer(), local6)
            seen1 = seen1 or 64
          }
          7 -> {
            local7 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 7, String.serializer(), local7)
            seen1 = seen1 or 128
          }
          8 -> {
            local8 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 8, String.serializer(), local8)
            seen1 = seen1 or 256
          }
          9 -> {
            local9 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 9, String.serializer(), local9)
            seen1 = seen1 or 512
          }
          10 -> {
            local10 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 10, String.serializer(), local10)
            seen1 = seen1 or 1024
          }
          11 -> {
            local11 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 11, String.serializer(), local11)
            seen1 = seen1 or 2048
          }
          12 -> {
            local12 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 12, String.serializer(), local12)
            seen1 = seen1 or 4096
          }
          13 -> {
            local13 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 13, String.serializer(), local13)
            seen1 = seen1 or 8192
          }
          14 -> {
            local14 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 14, String.serializer(), local14)
            seen1 = seen1 or 16384
          }
          15 -> {
            local15 = localComposite.decodeNullableSerializableElement<CurrencyAmountHttp>(localDescriptor, 15, CurrencyAmountHttp.serializer(), local15)
            // 32768 is 1 shl 15. Storing the bit through mask gives the same result as or-ing the
            // constant directly.
            mask = 32768
            seen1 = seen1 or mask
          }
          16 -> {
            local16 = localComposite.decodeNullableSerializableElement<CurrencyAmountHttp>(localDescriptor, 16, CurrencyAmountHttp.serializer(), local16)
            mask = 65536
            seen1 = seen1 or mask
          }
          17 -> {
            local17 = localComposite.decodeNullableSerializableElement<CurrencyAmountHttp>(localDescriptor, 17, CurrencyAmountHttp.serializer(), local17)
            mask = 131072
            seen1 = seen1 or mask
          }
          18 -> {
            local18 = localComposite.decodeNullableSerializableElement<Account>(localDescriptor, 18, Account.serializer(), local18)
            mask = 262144
            seen1 = seen1 or mask
          }
          19 -> {
            local19 = localComposite.decodeNullableSerializableElement<CurrencyRateHttp>(localDescriptor, 19, CurrencyRateHttp.serializer(), local19)
            mask = 524288
            seen1 = seen1 or mask
          }
          else -> throw SerializationException("An unknown field for index $index")
        }
      }
    }
    // endStructure is called after the last element and before construction, so the decoder can
    // close the object first.
    localComposite.endStructure(descriptor = localDescriptor)
    // After seen1, the arguments follow descriptor order and match the constructor parameters one
    // for one.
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
  override fun serialize(encoder: Encoder, value: EvtaTroIntelExpress) = throw UnsupportedOperationException()

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return emptyArray()
  }
}
