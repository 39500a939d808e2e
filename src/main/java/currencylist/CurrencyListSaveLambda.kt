package currencylist

import app.money.CurrencyUnit
import elrovel.data.repository.CurrencyRepository
import com.google.gson.JsonObject
import kotlin.coroutines.Continuation

internal class CurrencyListSaveLambda(private val scope: JsonObject) : suspend (CurrencyRepository.CurrencySnapshot) -> Unit {

    /** The form the Java response handler builds: the JSON and a continuation it leaves null. */
    constructor(scope: JsonObject, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(scope)

    private var currencyRepo: Any? = null

    /**
     * Must run before save(), which casts the stored repository.
     */
    override suspend operator fun invoke(repo: CurrencyRepository.CurrencySnapshot) {
        currencyRepo = repo
        save()
    }

    /**
     * Сохранение списка валют в базу: таблица валют очищается,
     * затем в неё записывается каждая пара "код - значение".
     */
    private fun save() {
        val repo = currencyRepo as CurrencyRepository.CurrencySnapshot
        val realm = repo.realm
        realm.delete(CurrencyUnit::class.java)
        for ((key, value) in scope.entrySet()) {
            // A value whose toString() is not an integer makes toInt throw NumberFormatException
            // and stops the loop.
            val currencyUnit = CurrencyUnit(key, value.toString().toInt())
            realm.insertOrUpdate(currencyUnit)
        }
    }
}
