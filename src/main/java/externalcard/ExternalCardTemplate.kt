package externalcard

/**
 * Шаблон внешней карты
 */
data class ExternalCardTemplate(
        /** Идентификатор */
        val id: String?,
        /** GUID данных карты */
        val cardDataGuid: String?,
        /** Маска карты */
        val cardMaskedNumber: String?,
        /** Код страны */
        val countryCode: String?,
        /** Валюта к отправке */
        val currencyToSend: String?
)
