/*
 * Serializable merchant object whose optional company_name key defaults to null when absent.
 */
package ye

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("elrovel.data.http.object.transfer.type.merchant.MerchantHttp")
class MerchantHttp(
    @SerialName("company_name")
    val companyName: String? = null
)
