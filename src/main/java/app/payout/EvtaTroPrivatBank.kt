package app.payout

import app.account.Account
import app.currency.CurrencyAmountHttp
import app.currency.CurrencyRateHttp
import app.serializers.AccountHistoryStatusSerializer
import app.serializers.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.sync.SyncState

/**
 * A cash remittance paid out through PrivatBank (payment_agent "privat_bank").
 */
@Serializable
@SerialName("cash_remittance_privat_bank")
class EvtaTroPrivatBank(
    @SerialName("created_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = AccountHistoryStatusSerializer::class)
    var status: SyncState? = null,
    @SerialName("receiver_name")
    val receiverName: String? = null,
    @SerialName("destination_country_name")
    val destinationCountryName: String? = null,
    @SerialName("destination_city_name")
    val destinationCityName: String? = null,
    @SerialName("receiver_address")
    val receiverAddress: String? = null,
    val total: CurrencyAmountHttp? = null,
    val fee: CurrencyAmountHttp? = null,
    @SerialName("amount_to_receive")
    val amountToReceive: CurrencyAmountHttp? = null,
    val account: Account? = null,
    val rate: CurrencyRateHttp? = null,
) : Receipt()
