/*
 * Collects standalone helpers. One function maps each Receipt variant to a record object, and the
 * rest cover coroutine result wrapping, reflective serializer lookup, IPv6 parsing and host
 * canonicalization, bounds checks, system property parsing and debug strings. The functions share
 * no state, and nearly all of them stand alone. toCanonicalHost parses IPv6 text with decodeIpv6
 * and formats the 16 bytes with canonicalHost. parseIntSystemProperty delegates to
 * parseLongSystemProperty, which reads through getSystemPropertyOrNull. wrapResultWithCancellation
 * and recoverResult convert between Result and the CompletedExceptionally form in opposite
 * directions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.payout

import app.currency.toCurrencyAmount
import app.currency.toCurrencyRate
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.net.IDN
import java.net.InetAddress
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass
import kotlin.addSuppressed as stdlibAddSuppressed
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedContinuation
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.json.internal.CharMappings
import records.TimedRecord
import records.RatedRecord as AchInRecord
import app.record.AchPayoutRecord
import records.RatedEntry as BankTransferInRecord
import app.record.BankTransferOutRecord
import app.record.BankTransferOut2Record
import records.CodedRecord as ExternalCardOutRecord
import app.record.EvtaTroContactRecord
import records.LabeledRecord as EvtaTroGccRecord
import app.record.EvtaTroIntelExpressRecord
import records.CodedEntry as EvtaTroOtherRecord
import records.RatedItem as CheckInRecord
import app.record.CheckOutRecord
import records.TransferEntry as OtherTransactionRecord
import records.TransferRecord
import records.BalanceEntry as CardLoadTransactionRecord
import records.FeeRecord as CardLoadRecord
import records.NamelessRecord as CardPaymentRecord
import records.BalanceRecord as CardUnloadRecord
import records.FeeEntry as CardUnload2Record
import records.BalanceItem as ExchangeTransferRecord
import records.NamelessEntry as ExchangeQuoteRecord
import records.NotedRecord as P2pIncomingRecord
import records.ReferencedRecord as P2pOutgoingRecord
import records.DetailedRecord as MerchantIncomingRecord
import records.NotedEntry as MobilePayoutRecord
import records.RatedEvent as WebmoneyInRecord
import records.ReferencedEntry as WebmoneyOutRecord
import app.transfertype.TransferType

/**
 * Returns the two lowercase hex digits of a byte. Masking each nibble with 15 undoes sign
 * extension from toInt: for 0xAB (-85), toInt gives 0xFFFFFFAB, shr 4 then and 15 gives 10 ('a'),
 * and the low nibble gives 11 ('b'), so the result is "ab".
 */
internal fun byteToHex(b: Byte): String {
    val result = CharArray(2)
    result[0] = "0123456789abcdef"[b.toInt() shr 4 and 15]
    result[1] = "0123456789abcdef"[b.toInt() and 15]
    return String(result)
}

/**
 * Turns a Result into the raw state object that recoverResult reads back. Success yields the bare
 * value, or a CompletedContinuation when a handler is given. Failure yields
 * CompletedExceptionally.
 */
internal fun <T> wrapResultWithCancellation(result: Result<T>, holder: ((Throwable) -> Unit)?): Any? {
    val exception = result.exceptionOrNull()
    return if (exception == null) {
        // getOrNull cannot be null here except when the successful value itself is null, and that
        // null is passed through or wrapped like any other value.
        val value = result.getOrNull()
        // The library keeps the cancellation handler in CompletedContinuation now.
        if (holder != null) CompletedContinuation(value, onCancellation = { cause, _, _ -> holder(cause) }) else value
    } else {
        // The handler is dropped on failure; only the exception is carried.
        CompletedExceptionally(exception)
    }
}

/**
 * Converts a Receipt into the record type for its variant. The when has no else, so it compiles
 * only while these branches cover every Receipt subtype, and a new subtype needs a branch here.
 * Every branch passes arguments by position, and the order differs between record constructors.
 * Swapping two arguments of the same type still compiles, so check each constructor's parameter
 * order when editing. Money fields go through toCurrencyAmount and rates through toCurrencyRate,
 * and ?.let keeps an absent value null.
 */
internal fun Receipt.toTransactionModel(): TimedRecord {
    return when (this) {
        is AchIn -> {
            // The fourth slot is always passed as null here. The BankTransferIn, CheckIn and
            // WebmoneyIn branches use the same nine-argument shape.
            AchInRecord(
                this.createdAt,
                this.status,
                this.payor,
                null,
                this.rate?.let { it.toCurrencyRate() },
                this.totalSent?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.fee?.let { it.toCurrencyAmount() },
                this.totalReceived?.let { it.toCurrencyAmount() }
            )
        }
        is AchPayout -> {
            // The rate comes near the end here, after the beneficiary details, unlike the incoming
            // variants where it is fifth.
            AchPayoutRecord(
                this.createdAt,
                this.status,
                this.beneficiaryName,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.beneficiaryBankAccountNumber,
                this.beneficiaryBankAccountType,
                this.purposeOfPayment,
                this.description,
                this.beneficiaryPhone,
                this.beneficiaryEmail,
                this.beneficiaryCountry,
                this.beneficiaryState,
                this.beneficiaryCity,
                this.beneficiaryAddress,
                this.beneficiaryZipCode,
                this.beneficiaryBankName,
                this.beneficiaryBankCountry,
                this.beneficiaryBankAbaRoutingNumber,
                this.beneficiaryBankCity,
                this.beneficiaryBankState,
                this.rate?.let { it.toCurrencyRate() },
                this.total?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.fee?.let { it.toCurrencyAmount() }
            )
        }
        is BankTransferInReceipt -> {
            BankTransferInRecord(
                this.createdAt,
                this.status,
                this.payor,
                null,
                this.rate?.let { it.toCurrencyRate() },
                this.totalSent?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.fee?.let { it.toCurrencyAmount() },
                this.totalReceived?.let { it.toCurrencyAmount() }
            )
        }
        is BankTransferOut -> {
            BankTransferOutRecord(
                this.createdAt,
                this.status,
                this.total?.let { it.toCurrencyAmount() },
                this.countryName,
                this.payoutBranchCity,
                this.payoutBranchCode,
                this.payoutBranchName,
                this.payoutBranchAddress,
                this.beneficiaryFullName,
                this.beneficiaryAddress,
                this.beneficiaryPhoneNumber,
                this.beneficiaryNationalityCountry,
                this.beneficiaryBankCountryName,
                this.beneficiaryBankName,
                this.beneficiaryBankBranchCode,
                this.beneficiaryBankBranchName,
                this.beneficiaryBankAccount,
                this.purposeOfPayment,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is BankTransferOut2 -> {
            BankTransferOut2Record(
                this.createdAt,
                this.status,
                this.beneficiaryAddress,
                this.total?.let { it.toCurrencyAmount() },
                this.beneficiaryBankCountry,
                this.beneficiaryBankAddress,
                this.beneficiaryBankSwift,
                this.correspondentBankAddress,
                this.correspondentBankSwift,
                this.recipient,
                this.beneficiaryAccount,
                this.phoneNumber,
                this.beneficiaryBank,
                this.correspondentBank,
                this.purposeOfPayment,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is ExternalCardOut -> {
            ExternalCardOutRecord(
                this.createdAt,
                this.status,
                this.cardName,
                this.total?.let { it.toCurrencyAmount() },
                this.cardCountryName,
                this.maskedCardNumber,
                this.purposeOfPayment,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is EvtaTroContact -> {
            EvtaTroContactRecord(
                this.createdAt,
                this.status,
                this.receiverName,
                this.total?.let { it.toCurrencyAmount() },
                this.destinationCountryName,
                this.destinationRegionName,
                this.destinationCityName,
                this.destinationBankName,
                this.destinationAddress,
                this.receiverBankAccount,
                this.receiverBankBic,
                this.receiverBankKpp,
                this.receiverBankInn,
                this.purposeOfPayment,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is EvtaTroGcc -> {
            EvtaTroGccRecord(
                this.createdAt,
                this.status,
                this.receiverFullName,
                this.total?.let { it.toCurrencyAmount() },
                this.receiverMobile,
                this.countryName,
                this.payoutBranchName,
                this.purposeOfPayment,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is EvtaTroIntelExpress -> {
            EvtaTroIntelExpressRecord(
                this.createdAt,
                this.status,
                this.receiverFullName,
                this.total?.let { it.toCurrencyAmount() },
                this.receiverPassport,
                this.receiverAddress,
                this.receiverPhone,
                this.destinationCountryName,
                this.destinationCityName,
                this.destinationAgentName,
                this.destinationOfficeName,
                this.destinationOfficeAddress,
                this.destinationOfficePhone,
                this.destinationOfficeHours,
                this.purposeOfPayment,
                this.description,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is EvtaTroPrivatBank -> {
            EvtaTroOtherRecord(
                this.createdAt,
                this.status,
                this.receiverName,
                this.total?.let { it.toCurrencyAmount() },
                this.destinationCountryName,
                this.destinationCityName,
                this.receiverAddress,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is CheckIn -> {
            CheckInRecord(
                this.createdAt,
                this.status,
                this.payor,
                null,
                this.rate?.let { it.toCurrencyRate() },
                this.totalSent?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.fee?.let { it.toCurrencyAmount() },
                this.totalReceived?.let { it.toCurrencyAmount() }
            )
        }
        is CheckOut -> {
            CheckOutRecord(
                this.createdAt,
                this.status,
                this.beneficiaryCountry,
                this.total?.let { it.toCurrencyAmount() },
                this.beneficiaryName,
                this.beneficiaryEmail,
                this.beneficiaryDocumentId,
                this.beneficiaryPhone,
                this.beneficiaryCity,
                this.beneficiaryAddress,
                this.beneficiaryState,
                this.beneficiaryZipCode,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is OtherTransaction -> {
            // Two slots, the fourth and the tenth, are passed as null. account?.number is the last
            // argument, not the sixth as in most other branches.
            OtherTransactionRecord(
                this.status,
                this.amount?.let { it.toCurrencyAmount() },
                this.totalSent?.let { it.toCurrencyAmount() },
                null,
                this.createdAt,
                this.purposeOfPayment,
                this.total?.let { it.toCurrencyAmount() },
                this.description,
                this.rate?.let { it.toCurrencyRate() },
                null,
                this.fee?.let { it.toCurrencyAmount() },
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.totalReceived?.let { it.toCurrencyAmount() },
                this.account?.number
            )
        }
        is TransferTransaction -> {
            // The fourth slot is the type marker, passed as null for a plain transfer. The
            // MerchantOut and QiwiOut branches fill it with a TransferType instead.
            TransferRecord(
                this.status,
                this.amount?.let { it.toCurrencyAmount() },
                this.totalSent?.let { it.toCurrencyAmount() },
                null,
                this.createdAt,
                this.purposeOfPayment,
                this.total?.let { it.toCurrencyAmount() },
                this.description,
                this.rate?.let { it.toCurrencyRate() },
                this.fee?.let { it.toCurrencyAmount() },
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.totalReceived?.let { it.toCurrencyAmount() },
                this.account?.number
            )
        }
        is CardLoadTransaction -> {
            // This branch takes the account's name, not its number. CardUnload2 and the exchange
            // branches do the same for their source account.
            CardLoadTransactionRecord(
                this.createdAt,
                this.status,
                this.account?.name,
                this.amount?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() },
                this.fee?.let { it.toCurrencyAmount() },
                this.maskedCardNumber,
                this.totalSent?.let { it.toCurrencyAmount() },
                this.totalReceived?.let { it.toCurrencyAmount() }
            )
        }
        is CardLoad -> {
            CardLoadRecord(
                this.createdAt,
                this.status,
                this.maskedCardNumber,
                this.total?.let { it.toCurrencyAmount() },
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is CardPayment -> {
            CardPaymentRecord(
                this.createdAt,
                this.status,
                this.total?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() },
                this.purposeOfPayment,
                this.description,
                this.account?.number,
                this.fee?.let { it.toCurrencyAmount() },
                this.amountToReceive?.let { it.toCurrencyAmount() }
            )
        }
        is CardUnload -> {
            CardUnloadRecord(
                this.createdAt,
                this.status,
                this.maskedCardNumber,
                this.amount?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() },
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.totalSent?.let { it.toCurrencyAmount() },
                this.totalReceived?.let { it.toCurrencyAmount() }
            )
        }
        is CardUnload2 -> {
            CardUnload2Record(
                this.createdAt,
                this.status,
                this.account?.name,
                this.total?.let { it.toCurrencyAmount() },
                this.fee?.let { it.toCurrencyAmount() },
                this.maskedCardNumber,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is ExchangeTransfer -> {
            // Two different accounts feed one record: the source account by name and the
            // destination account by number.
            ExchangeTransferRecord(
                this.createdAt,
                this.status,
                this.fromAccount?.name,
                this.amount?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() },
                this.fee?.let { it.toCurrencyAmount() },
                this.toAccount?.number,
                this.totalSent?.let { it.toCurrencyAmount() },
                this.totalReceived?.let { it.toCurrencyAmount() }
            )
        }
        is ExchangeQuote -> {
            ExchangeQuoteRecord(
                this.createdAt,
                this.status,
                this.total?.let { it.toCurrencyAmount() },
                this.fee?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() },
                this.fromAccount?.name,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.toAccount?.number
            )
        }
        is P2pIncoming -> {
            // The amount slot is filled from totalWithRate, not total. MerchantIncoming does the
            // same.
            P2pIncomingRecord(
                this.createdAt,
                this.status,
                this.senderAccount?.name,
                this.purposeOfPayment,
                this.description,
                this.rate?.let { it.toCurrencyRate() },
                this.totalWithRate?.let { it.toCurrencyAmount() },
                this.recipientAccount?.number,
                this.fee?.let { it.toCurrencyAmount() },
                this.amountToReceive?.let { it.toCurrencyAmount() }
            )
        }
        is P2pOutgoing -> {
            P2pOutgoingRecord(
                this.createdAt,
                this.status,
                this.senderAccount?.name,
                this.total?.let { it.toCurrencyAmount() },
                this.purposeOfPayment,
                this.fee?.let { it.toCurrencyAmount() },
                this.recipientAccount?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is MerchantIncoming -> {
            // Both the third and the fourth slots are null, so no sender name is carried for
            // merchant receipts.
            MerchantIncomingRecord(
                this.createdAt,
                this.status,
                null,
                null,
                this.rate?.let { it.toCurrencyRate() },
                this.totalWithRate?.let { it.toCurrencyAmount() },
                this.purposeOfPayment,
                this.description,
                this.account?.number,
                this.fee?.let { it.toCurrencyAmount() },
                this.amountToReceive?.let { it.toCurrencyAmount() }
            )
        }
        is MerchantOut -> {
            // Reuses TransferRecord with TransferType.MERCHANT_OUT. Here amountToReceive goes in
            // the third slot, where TransferTransaction puts totalSent, and the second slot and
            // the last two money slots are null.
            TransferRecord(
                this.status,
                null,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                TransferType.MERCHANT_OUT,
                this.createdAt,
                this.purposeOfPayment,
                this.total?.let { it.toCurrencyAmount() },
                this.description,
                this.rate?.let { it.toCurrencyRate() },
                this.fee?.let { it.toCurrencyAmount() },
                null,
                null,
                this.account?.number
            )
        }
        is MobilePayout -> {
            MobilePayoutRecord(
                this.createdAt,
                this.status,
                this.mobileOperator,
                this.total?.let { it.toCurrencyAmount() },
                this.countryCode,
                this.phoneCountryName,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
        is QiwiOutReceipt -> {
            // Same shape as the MerchantOut branch, differing only in the TransferType.QIWI_OUT
            // marker.
            TransferRecord(
                this.status,
                null,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                TransferType.QIWI_OUT,
                this.createdAt,
                this.purposeOfPayment,
                this.total?.let { it.toCurrencyAmount() },
                this.description,
                this.rate?.let { it.toCurrencyRate() },
                this.fee?.let { it.toCurrencyAmount() },
                null,
                null,
                this.account?.number
            )
        }
        is WebmoneyIn -> {
            WebmoneyInRecord(
                this.createdAt,
                this.status,
                this.payor,
                null,
                this.rate?.let { it.toCurrencyRate() },
                this.totalSent?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.fee?.let { it.toCurrencyAmount() },
                this.totalReceived?.let { it.toCurrencyAmount() }
            )
        }
        is WebmoneyOut -> {
            WebmoneyOutRecord(
                this.createdAt,
                this.status,
                this.wmz,
                this.total?.let { it.toCurrencyAmount() },
                this.purposeOfPayment,
                this.fee?.let { it.toCurrencyAmount() },
                this.account?.number,
                this.amountToReceive?.let { it.toCurrencyAmount() },
                this.rate?.let { it.toCurrencyRate() }
            )
        }
    }
}

/**
 * yield suspends so other coroutines on the same dispatcher can run. It throws
 * CancellationException if the caller's job is already cancelled.
 */
public suspend fun runInEventLoop() {
    kotlinx.coroutines.yield()
}

/**
 * java.util.concurrent.CancellationException has only a message constructor, so the cause is
 * attached afterwards with initCause. The exception is returned, not thrown.
 */
inline fun createCancellationException(
    message: String?,
    cause: Throwable?
): CancellationException = CancellationException(message).apply { initCause(cause) }

/**
 * Shadows the stdlib name. The stdlib version is imported under an alias so that the body reaches
 * it instead of recursing into this extension.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun Throwable.addSuppressed(exception: Throwable) {
    // Throwable.addSuppressed throws IllegalArgumentException when given its own receiver, so
    // self-suppression is skipped silently.
    if (this !== exception) {
        stdlibAddSuppressed(exception)
    }
}

/**
 * Compares byteCount bytes from this array at offset with bytes at bytesOffset. A zero or negative
 * byteCount runs no iterations and returns true. Out-of-range indexes are not pre-checked and fail
 * with the array's own exception. Example: "abcd" at offset 1 against "xbc" at 1 with count 2
 * compares b=b and c=c and returns true.
 */
public fun ByteArray.rangeEquals(
    offset: Int,
    bytes: ByteArray,
    bytesOffset: Int,
    byteCount: Int
): Boolean {
    repeat(byteCount) { index ->
        if (this[index + offset] != bytes[index + bytesOffset]) {
            // The non-local return leaves rangeEquals at the first mismatch, not just the repeat
            // lambda.
            return false
        }
    }
    return true
}

/**
 * Looks the character code up in CharMappings.CHAR_TO_TOKEN only for characters below '~'. The
 * comparison is strict, so '~' and everything above it returns 0 without indexing the table.
 */
internal fun decodeBase64Char(c: Char): Byte {
    return if (c < '~') CharMappings.CHAR_TO_TOKEN[c.code] else 0
}

public fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // OR-ing offset and byteCount gives a negative result if either one is negative, so a single
    // test rejects both. Comparing size - offset with byteCount avoids the overflow that offset +
    // byteCount could hit. Example: size=10, offset=4, byteCount=7 gives 6 < 7 and throws, while
    // byteCount=Long.MAX_VALUE with offset=3 is rejected without wrapping.
    if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

/**
 * Orders two nullable values with null first. The identity test also covers the case where both
 * are null, and it short-circuits equal references. Non-null values are compared through an
 * unchecked cast, so they must be mutually comparable at runtime or compareTo throws
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
internal inline fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> (a as Comparable<Any>).compareTo(b)
}

fun <T : Any> findSerializer(kClass: KClass<T>, vararg args: KSerializer<Any?>): KSerializer<*>? {
    val clazz = kClass.java
    // Only enums that carry neither @Serializable nor @Polymorphic get a synthesized
    // EnumSerializer. Annotated enums fall through to the class path below.
    if (clazz.isEnum && clazz.getAnnotation(Serializable::class.java) == null && clazz.getAnnotation(Polymorphic::class.java) == null) {
        @Suppress("UNCHECKED_CAST")
        return EnumSerializer(clazz.canonicalName, clazz.enumConstants as Array<out Enum<*>>)
    } else if (clazz.isInterface) {
        val serializable = clazz.getAnnotation(Serializable::class.java)
        // An interface annotated with @Serializable pointing at any other serializer returns null
        // here, not that serializer.
        return if (serializable == null || serializable.with == PolymorphicSerializer::class) PolymorphicSerializer(kClass) else null
    } else {
        val types = args.copyOf()

        val `object` = try {
            // Reads the static Companion field with access forced on. Any Throwable, such as an
            // absent field or a refused access, yields null, and the lookup moves on to the next
            // check.
            clazz.getDeclaredField("Companion").apply { isAccessible = true }.get(null)
        } catch (e: Throwable) {
            null
        }

        val companionSerializer = `object`?.let {
            try {
                // Builds one KSerializer parameter type per argument, so getDeclaredMethod matches
                // a serializer method of the same arity. Two args look up serializer(KSerializer,
                // KSerializer), and none looks up serializer(). A return value that is not a
                // KSerializer becomes null through as?.
                val paramTypes = if (types.isEmpty()) emptyArray<Class<*>>() else Array<Class<*>>(types.size) { KSerializer::class.java }
                it.javaClass.getDeclaredMethod("serializer", *paramTypes).invoke(it, *types) as? KSerializer<*>
            } catch (e: NoSuchMethodException) {
                // no serializer() on the companion
                null
            } catch (e: InvocationTargetException) {
                // serializer() itself threw, don't hide it
                val cause = e.cause ?: throw e
                // Rethrows a fresh InvocationTargetException around the real cause, using the
                // cause's message or else the original one. With no cause, the original exception
                // is rethrown. Reflection failures other than the two caught types propagate
                // unchanged.
                throw InvocationTargetException(cause, cause.message ?: e.message)
            }
        }

        if (companionSerializer != null) return companionSerializer

        val fields = clazz.declaredFields

        // Detects a Kotlin object by a single static INSTANCE field of the class's own type. Zero
        // matches or more than one match both give null.
        val instanceField = fields.singleOrNull {
            it.name == "INSTANCE" && it.type == clazz && Modifier.isStatic(it.modifiers)
        }

        val instanceSerializer = if (instanceField != null) {
            val instance = instanceField.get(null)
            // clazz.methods lists only public methods, including inherited ones. The return type
            // must be exactly KSerializer, so a method declared with a narrower return type is not
            // matched.
            val method = clazz.methods.singleOrNull {
                it.name == "serializer" && it.parameterTypes.isEmpty() && it.returnType == KSerializer::class.java
            }
            method?.invoke(instance) as? KSerializer<*>
        } else null

        if (instanceSerializer != null) return instanceSerializer

        // Generated nested serializer object
        val nestedSerializer = try {
            // Looks for a nested class named $serializer and reads its public static INSTANCE.
            // getField sees only public fields, and an absent field becomes null through the catch
            // below.
            clazz.declaredClasses
                .singleOrNull { it.simpleName == "\$serializer" }
                ?.getField("INSTANCE")
                ?.get(null) as? KSerializer<*>
        } catch (e: NoSuchFieldException) {
            null
        }

        if (nestedSerializer != null) return nestedSerializer

        // With no generated serializer found, @Polymorphic or @Serializable(with =
        // PolymorphicSerializer) on the class still produces a PolymorphicSerializer. Otherwise
        // the result is null.
        return if (clazz.getAnnotation(Polymorphic::class.java) != null) {
            PolymorphicSerializer(kClass)
        } else {
            val serializable = clazz.getAnnotation(Serializable::class.java)
            if (serializable != null && serializable.with == PolymorphicSerializer::class) PolymorphicSerializer(kClass) else null
        }
    }
}

/** (Internal API) Checks whether the index [to] is a valid `toIndex` in a change in the interval `[fromIndex, toIndex)`
 * for a collection of size [collectionSize], and throws the corresponding exception if it is not. */
@Suppress("NOTHING_TO_INLINE")
internal inline fun checkToIndex(to: Int, collectionSize: Int) {
    // A value equal to collectionSize passes because toIndex is exclusive. Negative values are not
    // rejected by this check.
    if (to > collectionSize) {
        throw IndexOutOfBoundsException("toIndex ($to) is greater than size ($collectionSize).")
    }
}

/**
 * Parses the IPv6 text in input[pos, limit) into 16 bytes and returns null on any malformed input.
 * A trailing dotted IPv4 part is accepted. b is the next byte to write, and each hex group writes
 * two bytes.
 */
fun decodeIpv6(input: String, pos: Int, limit: Int): InetAddress? {
    val address = ByteArray(16)
    var b = 0
    // Byte index just after the "::" expansion point, or -1 while no "::" has been seen.
    var compress = -1
    // Start of the last hex group read. A later '.' rewinds to this position to re-read that group
    // as decimal.
    var groupOffset = -1

    var i = pos
    while (true) {
        if (i >= limit) {
            break
        }

        // Read a delimiter.
        if (b == address.size) {
            return null // Too many groups.
        }
        if (i + 2 <= limit && input.startsWith("::", i)) {
            // Compression "::" delimiter, which is anywhere in the input, including its prefix.
            if (compress != -1) {
                return null // Multiple "::" delimiters.
            }
            i += 2
            // Advancing b by 2 makes "::" always stand for at least one zero group. For
            // "1:2:3:4:5:6:7::", b reaches 16 here and no shifting is needed, which leaves a final
            // zero group.
            b += 2
            compress = b
            // A trailing "::" ends the input, as in "1::". The gap after compress is then filled
            // with zeros below.
            if (i == limit) {
                break
            }
        } else if (b != 0) {
            // Group separator ":" delimiter.
            if (input.startsWith(":", i)) {
                // A single ':' is valid only after a group has been read. A leading single ':'
                // skips this branch and then fails in the group read as an empty group.
                i++
            } else if (input.startsWith(".", i)) {
                // If we see a '.', rewind to the beginning of the previous group and parse as IPv4.
                val addressOffset = b - 2
                // Dotted parts overwrite the two bytes of the group that was just read as hex,
                // starting at addressOffset.
                var b2 = addressOffset
                var j = groupOffset
                var ipv4Ok = false
                ipv4@ while (true) {
                    if (j >= limit) {
                        // Succeeds only if the end of input is reached after exactly four parts.
                        // Fewer parts, or trailing text, leave ipv4Ok false and the method returns
                        // null.
                        ipv4Ok = b2 == addressOffset + 4
                        break
                    }
                    // Reaching the end of the array means the IPv4 part would not fit, for example
                    // after seven hex groups.
                    if (b2 == address.size) break // Too many parts.
                    // Parts after the first one are separated by '.'.
                    if (b2 != addressOffset) {
                        if (input[j] != '.') break
                        j++
                    }
                    // Read a decimal part without leading zeros, at most 255.
                    var value = 0
                    val partStart = j
                    while (j < limit) {
                        val c = input[j]
                        if (c < '0' || c > '9') break
                        // Rejects leading zeros: a part whose value is still 0 and that has
                        // already consumed a digit stops at the next digit. So "01" fails, while
                        // "0" alone passes.
                        if (value == 0 && partStart != j) break@ipv4
                        value = value * 10 + c.code - '0'.code
                        // Checking after each digit keeps every part within 0..255. "256" fails on
                        // its last digit.
                        if (value > 255) break@ipv4
                        j++
                    }
                    if (j - partStart == 0) break // No digits.
                    address[b2++] = value.toByte()
                }
                if (!ipv4Ok) return null
                b += 2 // We rewound two bytes and then added four.
                break
            } else {
                return null // Wrong delimiter.
            }
        }

        // Read a group, one to four hex digits.
        var value = 0
        // Hex digits are matched after lowercasing, so "ABCD" and "abcd" give the same bytes.
        groupOffset = i
        while (i < limit) {
            val hexDigit = "0123456789abcdef".indexOf(input[i].lowercaseChar())
            if (hexDigit == -1) break
            value = (value shl 4) + hexDigit
            i++
        }
        val groupLength = i - groupOffset
        // Five or more digits are rejected, which also keeps value within 0..0xffff.
        if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

        // We've successfully read a group. Assign its value to our byte array.
        address[b++] = (value ushr 8 and 0xff).toByte()
        // The high byte is written before the low byte, so group 0x0db8 becomes bytes 0x0d, 0xb8.
        address[b++] = (value and 0xff).toByte()
    }

    // All done. If compression happened, we need to move bytes to the right place in the
    // address. Here's a sample:
    //
    //      input: "1111:2222:3333::7777:8888"
    //     before: { 11, 11, 22, 22, 33, 33, 00, 00, 77, 77, 88, 88, 00, 00, 00, 00 }
    //   compress: 6
    //          b: 10
    //      after: { 11, 11, 22, 22, 33, 33, 00, 00, 00, 00, 00, 00, 77, 77, 88, 88 }
    //
    if (b != address.size) {
        // Without "::", fewer than eight groups cannot be padded, so the input is invalid.
        if (compress == -1) return null
        // Moves the b - compress bytes read after "::" to the end of the array. The gap they leave
        // is then zeroed. For "::1" (compress=2, b=4), bytes 2..3 move to 14..15, and bytes 2..13
        // are zeroed.
        System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
        address.fill(0, compress, compress + (address.size - b))
    }

    return InetAddress.getByAddress(address)
}

/**
 * Asks the base serializer for the subclass deserializer that matches klassName. If there is none,
 * it throws a SerializationException naming the base class. A null klassName means the
 * discriminator was absent, and it gets its own message.
 */
internal fun <T : Any> findPolymorphicDeserializer(
    base: AbstractPolymorphicSerializer<T>,
    decoder: CompositeDecoder,
    klassName: String?
): DeserializationStrategy<T> {
    val scopedSer = base.findPolymorphicSerializerOrNull(decoder, klassName)
    if (scopedSer != null) return scopedSer
    val scope = "in the scope of '${base.baseClass.simpleName}'"
    if (klassName == null) {
        throw SerializationException("Class discriminator was missing and no default polymorphic serializers were registered $scope")
    } else {
        throw SerializationException(
            "Class '$klassName' is not registered for polymorphic serialization $scope.\n" +
                    "Mark the base class as 'sealed' or register the serializer explicitly."
        )
    }
}

/** (Internal API) Returns the simple name of this object's class. */
internal fun Any.getSimpleClassName() = this.javaClass.simpleName

/** (Internal API) Returns a hexadecimal string representation of the object identity. */
internal fun Any.identityHexString(): String = Integer.toHexString(System.identityHashCode(this))

/**
 * Fragment.viewLifecycleOwner throws IllegalStateException while the fragment has no view. This
 * property turns that case into null, so callers must handle null before the view exists and after
 * it is destroyed. The scope is looked up again on every access.
 */
internal val androidx.fragment.app.Fragment.viewLifecycleScopeOrNull: LifecycleCoroutineScope?
    get() {
        return try {
            viewLifecycleOwner.lifecycleScope
        } catch (e: IllegalStateException) {
            // the view lifecycle owner is not available
            null
        }
    }

/**
 * Despite the name, it uses require, so a false value throws IllegalArgumentException. The message
 * is built only on failure, and a null field prints as "null".
 */
inline fun checkState(field: String?, value: Boolean) {
    require(value) { "state should be: $field" }
}

internal fun <T> arrayIterator(array: Array<out T>): Iterator<T> = array.iterator()

/**
 * Folds the values with Math.max. A NaN anywhere makes the result NaN, and 0.0f wins over -0.0f.
 * Example: maxOfFloats(1f, 3f, 2f) returns 3f, and with no varargs it returns a unchanged.
 */
fun maxOfFloats(a: Float, vararg other: Float): Float {
    var max = a
    for (e in other) {
        max = Math.max(max, e)
    }
    return max
}

/**
 * Mirrors maxOfFloats with Math.min. NaN propagates, and -0.0f wins over 0.0f.
 */
fun minOfFloats(a: Float, vararg other: Float): Float {
    var min = a
    for (e in other) {
        min = Math.min(min, e)
    }
    return min
}

/**
 * Returns the value typed as non-null, or throws IllegalArgumentException with message prefixed to
 * "can not be null". A null message prints as "null".
 */
internal inline fun <T : Any> requireNonNullWithMessage(message: String?, value: T?): T {
    if (value == null) {
        throw IllegalArgumentException("$message can not be null")
    }
    return value
}

/**
 * Turns a state object back into a Result. CompletedExceptionally becomes a failure with its
 * cause, and any other value becomes a success. The cast to T is unchecked, so a wrong type only
 * fails later where the value is used. uCont takes no part in the conversion.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any?.recoverResult(uCont: Continuation<T>): Result<T> =
    if (this is CompletedExceptionally) Result.failure(this.cause) else Result.success(this as T)

/**
 * Widens the bounds to Long and narrows the result with toInt. The narrowing is exact because
 * parseLongSystemProperty has already checked that the value lies in min..max.
 */
internal fun parseIntSystemProperty(name: String, default: Int, min: Int = 1, max: Int = Int.MAX_VALUE): Int =
    parseLongSystemProperty(name, default.toLong(), min.toLong(), max.toLong()).toInt()

/**
 * Returns default when the property is unset or unreadable. default itself is not range-checked.
 */
internal fun parseLongSystemProperty(name: String, default: Long, min: Long = 1, max: Long = Long.MAX_VALUE): Long {
    val value = getSystemPropertyOrNull(name) ?: return default
    // A non-numeric value such as "abc" throws IllegalStateException through error, and it is not
    // replaced by the default.
    val parsed = value.toLongOrNull() ?: error("System property '$name' has unrecognized value '$value'")
    // A value outside the range also throws IllegalStateException. For example "0" with the
    // default min of 1 fails.
    check(parsed in min..max) { "System property '$name' should be in range $min..$max, but is '$parsed'" }
    return parsed
}

/**
 * A SecurityException is treated like an unset property, so parseLongSystemProperty falls back to
 * its default.
 */
fun getSystemPropertyOrNull(name: String): String? {
    return try {
        System.getProperty(name)
    } catch (e: SecurityException) {
        null
    }
}

/**
 * Normalizes a host string. Text containing ':' is parsed as IPv6 and reformatted. Anything else
 * is converted with IDN.toASCII and lowercased. Null means the host is invalid. Example: "[::1]"
 * gives "::1", and "Example.COM" gives "example.com".
 */
fun String.toCanonicalHost(): String? {
    // If the input contains a :, it’s an IPv6 address.
    if (":" in this) {
        // A bracketed form is parsed without its brackets.
        val address = if (startsWith("[") && endsWith("]")) {
            decodeIpv6(this, 1, length - 1)
        } else {
            decodeIpv6(this, 0, length)
        } ?: return null
        val address16 = address.address
        if (address16.size == 16) return address16.canonicalHost()
        // decodeIpv6 can yield an Inet4Address for IPv4-mapped input, and that address is returned
        // in dotted form.
        if (address16.size == 4) return address.hostAddress // An IPv4 address.
        throw AssertionError("Invalid IPv6 address: '$this'")
    }

    try {
        // Locale.US keeps lowercasing independent of the device locale.
        val result = IDN.toASCII(this).lowercase(Locale.US)
        // An empty result, for example from empty input, is rejected.
        if (result.isEmpty()) return null

        // Confirm that the IDN ToASCII result doesn't contain any illegal characters.
        if (result.any { it.code <= 0x1f || it.code >= 0x7f || it in " #%/:?@[\\]" }) {
            // Rejects control characters, characters at 0x7f and above, and characters that have
            // structural meaning in URLs.
            return null // Illegal character in the host string.
        }

        return result
    } catch (_: IllegalArgumentException) {
        // IDN.toASCII throws IllegalArgumentException for labels it cannot convert, and these are
        // reported as invalid hosts.
        return null
    }
}

/**
 * Formats a 16-byte address as lowercase hex groups, replacing the longest run of two or more zero
 * groups with "::". Example: 2001:db8:0:0:1:0:0:1 has two runs of equal length, and the first one
 * is collapsed, giving "2001:db8::1:0:0:1".
 */
private fun ByteArray.canonicalHost(): String {
    // Go through the address looking for the longest run of 0s. Each group is 2-bytes.
    // A run must be longer than one group.
    // If there are multiple equal runs, the first one is used.
    var longestRunOffset = -1
    // Lengths are counted in bytes, so 4 means two zero groups.
    var longestRunLength = 0
    var i = 0
    while (i < size) {
        val currentRunOffset = i
        // The bound of 16 assumes a 16-byte receiver. The check on i + 1 reads the second byte of
        // the same group.
        while (i < 16 && this[i].toInt() == 0 && this[i + 1].toInt() == 0) {
            i += 2
        }

        val currentRunLength = i - currentRunOffset
        // The strict > keeps the first of several equally long runs. The >= 4 test ignores single
        // zero groups.
        if (currentRunLength > longestRunLength && currentRunLength >= 4) {
            longestRunOffset = currentRunOffset
            longestRunLength = currentRunLength
        }

        // Steps over the non-zero group that ended the run, or past the end when the run reached
        // it.
        i += 2
    }

    val result = StringBuilder()
    i = 0
    while (i < size) {

        // Collapse the longest run of zero groups.
        if (i == longestRunOffset) {
            // One ':' is written here. Together with the ':' written before the next group, it
            // forms "::". A run at the start gives "::1".
            result.append(':')
            i += longestRunLength
            // A run that reaches the end needs a second ':', so the output ends in "::" rather
            // than ":". An all-zero address becomes "::".
            if (i == 16) result.append(':')
        } else {
            // Groups after the first are preceded by ':'.
            if (i > 0) result.append(':')
            val group = (this[i].toInt() and 0xff shl 8) or
                    (this[i + 1].toInt() and 0xff)
            // toString(16) writes lowercase hex without leading zeros, so 0x0db8 becomes "db8" and
            // zero becomes "0".
            result.append(group.toString(16))
            i += 2
        }
    }
    return result.toString()
}

/**
 * Builds a debug label. A DispatchedContinuation keeps its own toString. Any other continuation
 * gets toString plus '@' and its identity hash in hex. If toString throws, the class name is used
 * in its place.
 */
fun Continuation<*>.toDebugString(): String {
    if (this is DispatchedContinuation<*>) return toString()
    return runCatching { "$this@${identityHexString()}" }
        .getOrElse { "${this.javaClass.name}@${identityHexString()}" }
}
