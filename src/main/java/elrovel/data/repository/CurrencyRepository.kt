/*
 * Resolves currency codes to CurrencyUnit values and registers the repository with ServiceLocator
 * between ON_CREATE and ON_DESTROY. CurrencyAccessor tries the JDK currency table first and falls
 * back to CurrencyUnit records stored in Realm.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import app.money.CurrencyUnit
import app.realm.RealmRepository
import app.services.ServiceLocator
import io.realm.Realm
import io.realm.kotlin.freeze
import java.util.Currency

class CurrencyRepository: RealmRepository<CurrencyRepository.CurrencyAccessor, CurrencyRepository.CurrencySnapshot>(), LifecycleObserver {

    override fun createReader(realm: Realm): CurrencyAccessor {
        return CurrencyAccessor(realm)
    }

    override fun createWriter(realm: Realm): CurrencySnapshot {
        return CurrencySnapshot(realm)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.currencyRepository = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.currencyRepository = null
    }

    class CurrencyAccessor(realm: Realm): RealmRepository.RealmReader(realm) {

        fun findCurrency(code: String?): CurrencyUnit? {
            val currencyCode = code
            // A null or empty code returns null without touching the JDK or Realm.
            if (currencyCode.isNullOrEmpty()) {
                return null
            } else {
                // Known ISO codes come from the JDK, anything else from the stored currencies.
                val currency = try { Currency.getInstance(currencyCode) } catch (throwable: Throwable) { null }
                return if (currency != null) {
                    // For example USD gives CurrencyUnit("USD", 2). The JDK reports -1 fraction
                    // digits for codes without a minor unit.
                    CurrencyUnit(currency.currencyCode, currency.defaultFractionDigits)
                } else {
                    // Matches the stored unit's name field against the code and returns a frozen
                    // copy, or null if nothing matches.
                    realm.where(CurrencyUnit::class.java)
                        .equalTo("name", code)
                        .findFirst()?.freeze()
                }
            }
        }

    }

    class CurrencySnapshot(realm: Realm): RealmRepository.RealmWriter(realm)



}
