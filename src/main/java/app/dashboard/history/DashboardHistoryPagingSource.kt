/*
 * Serves one page of a mixed feed of card-pending, account-history and news items to Paging, using
 * an item offset as the page key. `load` first reads the slice from the local Realm stores. If the
 * slice is shorter than requested, it asks the server for the same range, writes the response
 * inside a Realm write, and reads the slice again. The `type` string picks which of the three
 * stores take part, and `accountId` narrows the first two.
 */
package app.dashboard.history

import kotlin.comparisons.compareValues
import app.realm.RealmScope
import app.services.ServiceLocator
import dashboard.history.DashboardHistoryRequest
import io.realm.RealmObject
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import model.sync.Identifiable
import model.sync.ItemHeader
import model.sync.ItemLite
import model.sync.ItemRecord
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlin.coroutines.resume

/*
* Задача - переопределить PagingSource, чтобы он умел получать список сделок из локальной базы и при необходимости обращаться за новыми данными в интернет по API,
* сохранять их в базу, затем - снова получать данные из локальной базы.
* */
class DashboardHistoryPagingSource(val accountId: String?, val type: String) : PagingSource<Int, Identifiable>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Identifiable> {
        // The key is an item offset into the combined sorted list, not a page number; the first
        // load has no key and starts at 0.
        val page: Int = params.key ?: 0
        val pageSize = params.loadSize

        Logger.log("PagingSource: load(): page: $page")
        Logger.log("PagingSource: load(): pageSize: $pageSize")

        var localData = getLocalData(page, pageSize)

        // A short local slice is the only trigger for a network call. If the server also has fewer
        // items, the re-read stays short and `nextKey` below ends paging.
        if (localData.size < pageSize) {

            val remoteData = getRemoteData(page, pageSize)

            Logger.log("PagingSource: load(): remoteData.size=${remoteData?.totalItemCount}")

            // A null comes from an error callback or any non-success response, and Paging receives
            // it as a load error.
            if (remoteData == null) {
                Logger.log("PagingSource: load(): return LoadResult.Error because remoteData == null")
                return LoadResult.Error(IllegalStateException())
            }

            Logger.log("PagingSource: saveRemoteData()")
            RealmScope.write {
                saveRemoteData(remoteData)
            }


            // The re-read returns the slice from the merged store, so the page reflects the sort
            // order and not the raw server response.
            localData = getLocalData(page, pageSize)
            Logger.log("PagingSource: load(): localData.size=${localData.size}")
        }

        // Example: an offset of 40 with a size of 20 gives a previous key of 20, while an offset
        // of 10 would go to -10 and is clamped to 0.
        val prevKey: Int? =
            if (0 == page) null else
                page.minus(pageSize).let { if (it < 0) 0 else it }
        // Only a full slice moves on. An offset of 20 with 20 items gives 40, and 13 items gives
        // null, which ends appending.
        val nextKey: Int? =
            if (localData.size == pageSize) page.plus(localData.size) else null

        Logger.log("PagingSource: load(): prevKey: $prevKey")
        Logger.log("PagingSource: load(): nextKey: $nextKey")
        Logger.log("PagingSource: load(): localData.size: ${localData.size}")

        return LoadResult.Page(
            localData,
            prevKey,
            nextKey
        )
    }

    /**
     * Returning null makes every refresh restart at offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Identifiable>): Int? = null

    private suspend fun getLocalData(page: Int, pageSize: Int): List<Identifiable> {

        Logger.log("PagingSource: getLocalData(): page=$page, pageSize=$pageSize")

        val localData: List<Identifiable> = RealmScope.read { realm ->

            val sortKey: (Identifiable) -> Long? = { data ->
                when (data) {
                    is ItemRecord -> data.updateAt
                    is ItemLite -> data.updateAt
                    is ItemHeader -> data.updateAt
                    else -> throw IllegalStateException()
                }
            }

            // card pending history

            val cardPendingItems = if (type.contains("card_pending_history")) {
                // `accountId` must parse as a Long, or `toLong` throws NumberFormatException. The
                // repository must already be registered in ServiceLocator, or `!!` throws.
                ServiceLocator.cardPendingHistoryRepository!!.read {
                    this.realm.run {
                        if (accountId.isNullOrEmpty()) where(ItemLite::class.java).findAll() else
                            where(ItemLite::class.java).equalTo("account", accountId.toLong()).findAll()
                    }
                }
            } else emptyList()

            // end card pending history


            // account history

            val accountHistoryItems = if (type.contains("account_history")) {
                ServiceLocator.accountHistoryRealmRepository!!.read {
                    this.realm.run {
                        if (accountId.isNullOrEmpty()) where(ItemRecord::class.java).findAll() else
                            where(ItemRecord::class.java).equalTo("account", accountId.toLong()).findAll()
                    }
                }
            } else emptyList()

            // end account history


            // news

            val newsItems = if (type.contains("news")) {
                // News is never filtered by account.
                ServiceLocator.newsRepository!!.read {
                    this.realm.run {
                        where(ItemHeader::class.java).findAll()
                    }

                }
            } else emptyList()

            // end news


            val combinedData = mutableListOf<Identifiable>().apply {
                addAll(cardPendingItems)
                addAll(accountHistoryItems)
                addAll(newsItems)

            }.sortedWith { o1, o2 ->
                compareValues(sortKey(o2), sortKey(o1))
            }

            // The offset is applied after merging, so one offset spans all three sources.
            // `copyFromRealm` returns unmanaged copies, so the page can be used once the read
            // block ends.
            combinedData.drop(page).take(pageSize).map { data ->
                when (data) {
                    is ItemRecord,
                    is ItemLite,
                    is ItemHeader -> realm.realm.copyFromRealm(data as RealmObject) as Identifiable
                    else -> throw IllegalStateException()
                }
            }

        }

        Logger.log("PagingSource: getLocalData(): localData.size=${localData.size}")

        return localData
    }

    private suspend fun getRemoteData(page: Int, pageSize: Int): DashboardHistoryRequest.ResponseSuccess? {

        Logger.log("PagingSource: getRemoteData(): page=$page, pageSize=$pageSize")

        // This suspends until one of the request callbacks fires. Both callbacks resume with their
        // own argument, so the result is typed Any and checked afterwards.
        return suspendCancellableCoroutine<Any> { continuation ->
            val request = DashboardHistoryRequest(
                accountId = accountId?.toLong(),
                count = pageSize,
                skip = page,
                only = type,
                query = null
            )

            request.setCallbacks(
                onResponseConsumer = { continuation.resume(it) }, onErrorConsumer = { continuation.resume(it) }
            )
        }.let { responseInCoroutine ->
            if (responseInCoroutine is DashboardHistoryRequest.ResponseSuccess) {
                responseInCoroutine.apply {
                    Logger.log("PagingSource: getRemoteData(): remoteData.size=${totalItemCount}")
                }
            } else {
                Logger.log("PagingSource: getRemoteData(): ERROR")
                null
            }
        }
    }

}
