/*
 * Persists a successful dashboard history response into Realm. The card pending history, account
 * history and news lists are each written inside their own repository's write block, scoped to
 * this RealmScope, and an empty list causes no write.
 */
package app.dashboard.history

import app.realm.RealmScope
import app.services.ServiceLocator
import dashboard.history.DashboardHistoryRequest

internal suspend fun RealmScope.saveRemoteData(
    remoteResponse: DashboardHistoryRequest.ResponseSuccess
) {
    if (!remoteResponse.cardPendingHistoryList.isEmpty()) {
        ServiceLocator.cardPendingHistoryRepository!!.write(this) {
            realm.insertOrUpdate(remoteResponse.cardPendingHistoryList)
        }
    }
    if (!remoteResponse.accountHistoryList.isEmpty()) {
        ServiceLocator.accountHistoryRealmRepository!!.write(this) {
            realm.insertOrUpdate(remoteResponse.accountHistoryList)
        }
    }
    if (!remoteResponse.newsList.isEmpty()) {
        ServiceLocator.newsRepository!!.write(this) {
            realm.insertOrUpdate(remoteResponse.newsList)
            // The notification runs inside the same write block, right after the news rows are
            // inserted.
            ServiceLocator.newsRepository!!.onNewsReceived(remoteResponse.newsList)
        }
    }
}
