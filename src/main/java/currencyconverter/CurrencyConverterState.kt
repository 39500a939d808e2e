package currencyconverter

import app.store.CopyableState
import java.math.BigDecimal

/**
 * Mutable converter state. cloneState uses the data-class copy(), which is shallow, so copies
 * share the same rates map.
 */
data class CurrencyConverterState(

    // сумма в валюте замещения
    var amountFrom: BigDecimal? = BigDecimal.ONE,

    // количество знаков после запятой
    var amountFromFractionDigits: Int = 0,

    // сумма в валюте замещения (строка)
    var amountFromAsString: String =
        amountFrom?.toPlainString().orEmpty(),

    // конвертированная сумма
    var amountTo: BigDecimal? = null,

    // количество знаков после запятой
    var amountToFractionDigits: Int = 0,

    // конвертированная сумма (строка)
    var amountToAsString: String = "",

    // текущая валюта замещения
    var currencyFrom: String? = null,

    // целевая валюта
    var currencyTo: String? = null,

    // количество запущенных процессов загрузки,
    // используется для отображения анимации загрузки
    var loading: Int = 0,

    // нацека
    var markup: BigDecimal? = null,

    // текущий курс
    var rate: BigDecimal? = null,

    // курсы валют
    // пара строк:
    //  курс
    //  нацека
    var rates: Map<String, Pair<String, String>> = emptyMap()

) : CopyableState {

    override fun clone(): CopyableState =
        copy()

}
