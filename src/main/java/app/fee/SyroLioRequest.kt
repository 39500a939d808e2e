package app.fee

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.body.BytesRequestBody
import app.callback.Callback
import app.transfer.TransferResponseHandler
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import com.google.gson.JsonObject as JsonObject2

class SyroLioRequest(

  /**
   * cash_pickup
   *
   * The id of the account from which the money will be withdrawn
   */
  val accountId: String?,

  /**
   * cash_pickup
   *
   * The amount of cash that should be paid out
   */
  val payoutAmount: String?,

  /**
   * cash_pickup
   *
   * The id of the payout branch
   *
   */
  val payoutBranchCode: String?,

  /**
   * cash_pickup
   *
   * The Country Code
   */
  val countryCode: String?,

  /**
   * cash_pickup
   *
   * The Purpose Code
   */
  val purposeCode: String?,

  /**
   * cash_pickup
   *
   * The address of the receiver
   */
  val receiverAddress: String?,

  /**
   * cash_pickup
   *
   * The mobile phone number of the receiver
   */
  val receiverMobile: String?,

  /**
   * cash_pickup
   *
   * The first name of the receiver
   */
  val receiverFirstName: String?,

  /**
   * cash_pickup
   *
   * The middle name of the receiver
   */
  val receiverMiddleName: String?,

  /**
   * cash_pickup
   *
   * The last name of the receiver
   */
  val receiverLastName: String?,

  /**
   * cash_pickup
   *
   * The fourth name of the receiver
   */
  val receiverFourthName: String?,

  /**
   * cash_pickup
   *
   * The nationality code of the receiver person
   */
  val receiverNationality: String?

) : AuthorizedRequest()
{
  /**
   * Any missing required field returns a bare ApiError before the URL, headers or body are set.
   * The middle and fourth names are optional.
   */
  override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
    if (accountId.isNullOrEmpty()) {
      return ApiError()
    }

    if (payoutAmount.isNullOrEmpty()) {
      return ApiError()
    }

    if (countryCode.isNullOrEmpty()) {
      return ApiError()
    }

    if (payoutBranchCode.isNullOrEmpty()) {
      return ApiError()
    }

    if (purposeCode.isNullOrEmpty()) {
      return ApiError()
    }

    if (receiverAddress.isNullOrEmpty()) {
      return ApiError()
    }

    if (receiverMobile.isNullOrEmpty()) {
      return ApiError()
    }

    if (receiverFirstName.isNullOrEmpty()) {
      return ApiError()
    }

    if (receiverLastName.isNullOrEmpty()) {
      return ApiError()
    }

    if (receiverNationality.isNullOrEmpty()) {
      return ApiError()
    }

    // The path is appended with no separator added. A string that does not parse as a URL gives
    // ApiError.
    val httpUrl = "${authorizationToken}member_api/out/cash_pickups".toHttpUrlOrNull()
    if (null == httpUrl) {
      return ApiError()
    }

    val body = BytesRequestBody.Builder().apply {
      add(JsonObject2().also {
        // Spaces are stripped only from the country code, account id, amount and mobile. For
        // example, "+995 555 12" is sent as "+99555512". Names and the address are sent unchanged.
        it.put("country_code", countryCode.replace(" ", ""))

        // Transfer details are nested under local_payment_ge. The country code stays at the top
        // level.
        it.entries.put("local_payment_ge", JsonObject2().also {
          it.put("account_id", accountId.replace(" ", ""))
          it.put("payout_amount", payoutAmount.replace(" ", ""))
          it.put("payout_branch_code", payoutBranchCode)
          it.put("purpose_code", purposeCode)
          it.put("receiver_address", receiverAddress)
          it.put("receiver_mobile", receiverMobile.replace(" ", ""))
          it.put("receiver_first_name", receiverFirstName)

          // An empty optional name is left out of the body rather than sent as "".
          if (!receiverMiddleName.isNullOrEmpty()) {
            it.put("receiver_middle_name", receiverMiddleName)
          }

          it.put("receiver_last_name", receiverLastName)

          if (!receiverFourthName.isNullOrEmpty()) {
            it.put("receiver_fourth_name", receiverFourthName)
          }

          it.put("receiver_nationality", receiverNationality)

          // The type goes inside the nested object, not at the top level.
          it.put("type",      "cash_pickup")
        })
      })
    }.build()

    with(requestBuilder) {
      url(httpUrl)

      // Asks for version 1 of the JSON response.
      header(
        "Accept", "application/json;version=1")

      post(body)
    }

    return null
  }

  override fun enqueue2(
    onResponseConsumer: Callback<RequestState>,
    onErrorConsumer: Callback<ApiError>
  ): AuthorizedRequest {
    // The base method wraps this handler again in a ResponseHandler, so responses pass through
    // both.
    super.enqueue2(
      TransferResponseHandler(onResponseConsumer, onErrorConsumer), onErrorConsumer)
    return this
  }

  /**
   * ResultError1 through ResultError3 each describe a different shape of error body.
   */
  @Serializable
  data class ResultError1(
    val error: String,
    @SerialName("error_messages")
    val errorList: List<String>
  )

  @Serializable
  data class ResultError2(
    val error: String
  )

  @Serializable
  data class ResultError3(
    @SerialName("errors")
    val errorList: List<String>
  )
}
