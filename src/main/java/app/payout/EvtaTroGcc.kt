/*
 * Decodes a cash remittance receipt into EvtaTroGcc, a Receipt subtype, through an explicit
 * kotlinx.serialization serializer. EvtaTroGccSerializer declares 24 optional elements in a fixed
 * order. It reads them either in one sequential pass or by index into numbered local slots,
 * setting one bit per element read in a seen mask. It then hands the mask and all 24 values, in
 * element order, to the full constructor. The constructor stores twelve properties and sets a
 * property to null whenever its element's bit is clear. Element index i, child serializer i,
 * decode branch i and mask bit 1 shl i must stay aligned.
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
 * The with argument routes encoding and decoding through EvtaTroGccSerializer. A new
 * property therefore needs a descriptor element, a child serializer, a decode branch and a mask
 * bit, all added together.
 */
@Serializable(with = EvtaTroGccSerializer::class)
class EvtaTroGcc : Receipt {
  /**
   * Settable after construction, unlike the val properties below. The decoding constructor keeps
   * the decoded value only when bit 1 (element 0, created_at) is set in seen.
   */
  var createdAt: LocalDateTime? = null
  /**
   * Filled from element 1 (status), so it depends on bit 2 of seen.
   */
  var status: AccountHistoryStatus? = null
  /**
   * Each read-only property is assigned exactly once in each constructor, from the element with
   * the matching snake_case name. For example, countryName comes from element 2, country_name,
   * guarded by bit 4.
   */
  val countryName: String?
  val payoutBranchName: String?
  val receiverFullName: String?
  val receiverMobile: String?
  val purposeOfPayment: String?
  val total: CurrencyAmount?
  val fee: CurrencyAmount?
  val amountToReceive: CurrencyAmount?
  val account: Account?
  val rate: CurrencyRate?

  constructor(
    seen: Int,
    createdAt: LocalDateTime?,
    status: AccountHistoryStatus?,
    countryName: String?,
    payoutBranchCity: String?,
    payoutBranchCode: String?,
    payoutBranchName: String?,
    payoutBranchAddress: String?,
    receiverFullName: String?,
    receiverAddress: String?,
    receiverMobile: String?,
    receiverNationalityCountry: String?,
    bankCountryName: String?,
    bankName: String?,
    bankBranchCode: String?,
    bankBranchName: String?,
    bankAccount: String?,
    purposeOfPayment: String?,
    description: String?,
    total: CurrencyAmount?,
    fee: CurrencyAmount?,
    amountToReceive: CurrencyAmount?,
    account: Account?,
    transitAccount: Account?,
    rate: CurrencyRate?,
  ) : super(
    seen = seen
  ) {
    // Called by EvtaTroGccSerializer.deserialize with the seen mask followed by the 24 decoded
    // values in descriptor order. The mask is also forwarded to Receipt.
    if ((seen and 0) != 0) {
      throwMissingFieldException(
        seen,
        0,
        EvtaTroGccSerializer.descriptor
      )
    }
    // Each bit of seen marks an element that was present in the decoded input.
    this.createdAt = if ((seen and 1) == 0) null
      else createdAt
    // Each mask is 1 shl the element index. Status is element 1, so its mask is 2.
    this.status = if ((seen and 2) == 0) null
      else status
    // country_name is element 2, so its mask is 1 shl 2 = 4.
    this.countryName = if ((seen and 4) == 0) null
      else countryName
    // payout_branch_name is element 5 in the descriptor, so its mask is 32.
    this.payoutBranchName = if ((seen and 32) == 0) null
      else payoutBranchName
    // receiver_full_name is element 7, so its mask is 128.
    this.receiverFullName = if ((seen and 128) == 0) null
      else receiverFullName
    // receiver_mobile is element 9, so its mask is 512.
    this.receiverMobile = if ((seen and 512) == 0) null
      else receiverMobile
    // purpose_of_payment is element 16, so its mask is 1 shl 16 = 65536.
    this.purposeOfPayment = if ((seen and 65536) == 0) null
      else purposeOfPayment
    // total is element 18, so its mask is 262144. Example: input holding only created_at and total
    // gives seen = 1 or 262144 = 262145. Then createdAt and total keep their decoded values, and
    // every other property assigned here becomes null.
    this.total = if ((seen and 262144) == 0) null
      else total
    // fee is element 19, so its mask is 524288.
    this.fee = if ((seen and 524288) == 0) null
      else fee
    // amount_to_receive is element 20, so its mask is 1048576.
    this.amountToReceive = if ((seen and 1048576) == 0) null
      else amountToReceive
    // account is element 21, so its mask is 2097152.
    this.account = if ((seen and 2097152) == 0) null
      else account
    // rate is element 23, the last element, so its mask is 1 shl 23 = 8388608.
    this.rate = if ((seen and 8388608) == 0) null
      else rate
  }

  /**
   * Builds an empty receipt without any decoder. It passes seen = null to Receipt instead of a
   * mask and leaves every property below null.
   */
  constructor() : super(
    seen = null
  ) {
    this.createdAt = null
    this.status = null
    this.countryName = null
    this.payoutBranchName = null
    this.receiverFullName = null
    this.receiverMobile = null
    this.purposeOfPayment = null
    this.total = null
    this.fee = null
    this.amountToReceive = null
    this.account = null
    this.rate = null
  }
}

/**
 * Implements GeneratedSerializer so that the descriptor built in init can call back into this
 * object for childSerializers and typeParametersSerializers.
 */
@OptIn(InternalSerializationApi::class)
object EvtaTroGccSerializer : GeneratedSerializer<EvtaTroGcc> {
  /**
   * A val with no initializer. The init block must assign it before anything reads descriptor,
   * including the constructor when it passes descriptor to throwMissingFieldException.
   */
  override val descriptor: SerialDescriptor

  init {
      // The element count of 24 must equal the number of addElement calls below. Passing this lets
      // the descriptor obtain element descriptors from childSerializers.
      val serialDescriptor = PluginGeneratedSerialDescriptor("cash_remittance_gcc", this, 24)
      // The second argument marks the element as optional, and every element here passes true, so
      // none is required in the input. The call order fixes each element's index, and that index
      // is reused by childSerializers, the when branches and the seen bits.
      serialDescriptor.addElement("created_at", true)
      serialDescriptor.addElement("status", true)
      serialDescriptor.addElement("country_name", true)
      serialDescriptor.addElement("payout_branch_city", true)
      serialDescriptor.addElement("payout_branch_code", true)
      serialDescriptor.addElement("payout_branch_name", true)
      serialDescriptor.addElement("payout_branch_address", true)
      serialDescriptor.addElement("receiver_full_name", true)
      serialDescriptor.addElement("receiver_address", true)
      serialDescriptor.addElement("receiver_mobile", true)
      serialDescriptor.addElement("receiver_nationality_country", true)
      serialDescriptor.addElement("bank_country_name", true)
      serialDescriptor.addElement("bank_name", true)
      serialDescriptor.addElement("bank_branch_code", true)
      serialDescriptor.addElement("bank_branch_name", true)
      serialDescriptor.addElement("bank_account", true)
      serialDescriptor.addElement("purpose_of_payment", true)
      serialDescriptor.addElement("description", true)
      // With 24 elements the highest bit needed is 1 shl 23, for rate, so a single Int mask covers
      // them all.
      serialDescriptor.addElement("total", true)
      serialDescriptor.addElement("fee", true)
      serialDescriptor.addElement("amount_to_receive", true)
      serialDescriptor.addElement("account", true)
      serialDescriptor.addElement("transit_account", true)
      serialDescriptor.addElement("rate", true)
      // Published only after all 24 elements are added, so readers never see a partly built
      // descriptor.
      descriptor = serialDescriptor
    }

  /**
   * Entry i supplies the serializer for element i, so the array order must follow the addElement
   * calls exactly. The nullable wrappers let elements carry an explicit null.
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
      StringSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      CurrencyAmount.serializer().nullable,
      CurrencyAmount.serializer().nullable,
      CurrencyAmount.serializer().nullable,
      Account.serializer().nullable,
      Account.serializer().nullable,
      CurrencyRate.serializer().nullable
    )

  /**
   * Reads one structure and builds an EvtaTroGcc from whichever elements were present, leaving the
   * rest null.
   */
  override fun deserialize(decoder: Decoder): EvtaTroGcc {
    var localDescriptor: SerialDescriptor = descriptor
    // Opens the structure. The matching endStructure runs after both decoding paths, just before
    // the object is built.
    var localComposite: CompositeDecoder = decoder.beginStructure(descriptor = localDescriptor)
    // A true result means the format promises every element in index order, so the sequential
    // branch reads all 24 without asking decodeElementIndex.
    var decodeAll: Boolean = localComposite.decodeSequentially()
    // Bit i becomes set once element i has been read. An absent element leaves both its bit clear
    // and its local null.
    var seen1: Int = 0
    // Slot localN holds element N. Every slot starts null so that an element that never appears
    // still has a value to pass to the constructor.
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
    var local15: String? = null
    var local16: String? = null
    var local17: String? = null
    var local18: CurrencyAmount? = null
    var local19: CurrencyAmount? = null
    var local20: CurrencyAmount? = null
    var local21: Account? = null
    var local22: Account? = null
    var local23: CurrencyRate? = null
    if (decodeAll) {
      // previousValue is null on this path because each element is read exactly once, in order.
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
      local15 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 15, StringSerializer, null)
      local16 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 16, StringSerializer, null)
      local17 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 17, StringSerializer, null)
      local18 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 18, CurrencyAmount.serializer(), null)
      local19 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 19, CurrencyAmount.serializer(), null)
      local20 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 20, CurrencyAmount.serializer(), null)
      local21 = localComposite.decodeNullableSerializableElement<Account>(localDescriptor, 21, Account.serializer(), null)
      local22 = localComposite.decodeNullableSerializableElement<Account>(localDescriptor, 22, Account.serializer(), null)
      local23 = localComposite.decodeNullableSerializableElement<CurrencyRate>(localDescriptor, 23, CurrencyRate.serializer(), null)
      // 16777215 is 2^24 - 1, which sets all 24 bits because the sequential path has read every
      // element.
      seen1 = 16777215
    } else {
      var complete: Boolean = true
      var index: Int
      // Loops until the decoder reports the end of the structure. Elements may arrive in any
      // order, and any of them may be missing.
      while (complete) {
        // decodeElementIndex returns the index of the next element in the input, or
        // CompositeDecoder.DECODE_DONE (-1) when no elements remain.
        index = localComposite.decodeElementIndex(localDescriptor)
        var mask: Int
        when (index) {
          -1 -> complete = false
          0 -> {
            // The current slot is passed as previousValue. If a key repeats, it is decoded again
            // with the earlier value supplied and the new result replaces it. OR-ing the same bit
            // a second time leaves seen unchanged.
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
            local15 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 15, StringSerializer, local15)
            // 32768 is 1 shl 15. Storing it in mask before the OR gives the same result as the
            // inline ORs of the earlier branches.
            mask = 32768
            seen1 = seen1 or mask
          }
          16 -> {
            local16 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 16, StringSerializer, local16)
            mask = 65536
            seen1 = seen1 or mask
          }
          17 -> {
            local17 = localComposite.decodeNullableSerializableElement<String>(localDescriptor, 17, StringSerializer, local17)
            mask = 131072
            seen1 = seen1 or mask
          }
          18 -> {
            local18 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 18, CurrencyAmount.serializer(), local18)
            mask = 262144
            seen1 = seen1 or mask
          }
          19 -> {
            local19 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 19, CurrencyAmount.serializer(), local19)
            mask = 524288
            seen1 = seen1 or mask
          }
          20 -> {
            local20 = localComposite.decodeNullableSerializableElement<CurrencyAmount>(localDescriptor, 20, CurrencyAmount.serializer(), local20)
            mask = 1048576
            seen1 = seen1 or mask
          }
          21 -> {
            local21 = localComposite.decodeNullableSerializableElement<Account>(localDescriptor, 21, Account.serializer(), local21)
            mask = 2097152
            seen1 = seen1 or mask
          }
          22 -> {
            local22 = localComposite.decodeNullableSerializableElement<Account>(localDescriptor, 22, Account.serializer(), local22)
            mask = 4194304
            seen1 = seen1 or mask
          }
          23 -> {
            // Index 23 is the last element. Any other index outside 0..23, apart from -1, falls to
            // the else branch and throws UnknownFieldException.
            local23 = localComposite.decodeNullableSerializableElement<CurrencyRate>(localDescriptor, 23, CurrencyRate.serializer(), local23)
            mask = 8388608
            seen1 = seen1 or mask
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Closes the structure opened by beginStructure. It runs on both paths before the receipt is
    // constructed.
    localComposite.endStructure(descriptor = localDescriptor)
    // Arguments follow the constructor's parameter order, which is the element order, so localN
    // lands in the parameter for element N. seen1 then decides which values the constructor keeps.
    return EvtaTroGcc(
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
      local19,
      local20,
      local21,
      local22,
      local23
    )
  }

  /**
   * The class has no type parameters, so there are no serializers to supply.
   */
  // Receipts are only ever decoded.
  override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: EvtaTroGcc) = throw UnsupportedOperationException()

  /**
   * Returns a new empty array on every call.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return emptyArray()
  }
}
