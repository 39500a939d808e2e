/*
 * Keeps a flow of news headers from Realm and a flag for newer news. ON_CREATE registers the
 * instance in ServiceLocator, creates the flag and opens the flow; ON_DESTROY drops the flag and
 * the registration. onNewsReceived compares the newest updateAt in a batch with the timestamp kept
 * in shared preferences and raises the flag through setLoading.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import io.realm.RealmResults
import io.realm.Realm
import io.realm.RealmQuery
import app.services.ServiceLocator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import app.realm.RealmRepository
import androidx.lifecycle.LifecycleObserver
import model.sync.ItemHeader
import io.realm.kotlin.toFlow

class NewsRepository : RealmRepository<NewsRepository.NewsReadScope, NewsRepository.NewsWriteScope>(), LifecycleObserver {

    /**
     * Null until ON_CREATE; once set, it emits all ItemHeader rows again whenever the results
     * change.
     */
    var news: Flow<RealmResults<ItemHeader>>? = null

    /**
     * Null before ON_CREATE and after ON_DESTROY, and setLoading does nothing in those periods.
     */
    var loading: MutableStateFlow<Boolean>? = null

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.newsRepository = this
        this.loading = MutableStateFlow(false)
        this.readBlocking {
            news = realm.run {
                where(ItemHeader::class.java)
                    .findAll()
                    .toFlow()
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        loading = null
        ServiceLocator.newsRepository = null
    }

    override fun createReader(realm: Realm): NewsReadScope {
        return NewsReadScope(realm)
    }

    override fun createWriter(realm: Realm): NewsWriteScope {
        return NewsWriteScope(realm)
    }

    /**
     * An empty batch, or headers without updateAt, count as -1. Example: with 100 stored and a
     * batch whose newest value is 150, 150 is stored and loading becomes true. With nothing stored
     * yet (-1), 150 is only stored, so the first batch never raises the flag.
     */
    fun onNewsReceived(newsList: List<ItemHeader>) {
        // Если получили новые новости, то зафиксируем дату последней новсти
        val newTimestamp = newsList.maxOfOrNull { item ->
            item.updateAt ?: -1
        } ?: -1
        // Throws if sharedPreferencesManager is unset. A null preferences object reads as -1, and
        // the write below is then skipped.
        val currentTimestamp =
            with(ServiceLocator.sharedPreferencesManager!!) {
                (preferences?.getLong("NEWS_TIMESTAMP", -1) ?: -1)
            }
        if (newTimestamp > currentTimestamp) {
            ServiceLocator.sharedPreferencesManager!!.preferences
                ?.edit()
                ?.putLong("NEWS_TIMESTAMP", newTimestamp)
                ?.apply()
            if (currentTimestamp != -1L) {
                // Устанавливаем флаг наличия новых новостей
                this.setLoading(true)
            }
        }
    }

    fun setLoading(loading: Boolean) {
        this.loading?.value = loading
    }

    class NewsReadScope(realm: Realm) : RealmReader(realm = realm) {
        
    }

    class NewsWriteScope(realm: Realm) : RealmWriter(realm = realm) {
        
    }
}
