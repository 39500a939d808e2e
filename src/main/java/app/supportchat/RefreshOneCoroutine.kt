/*
 * Stops the ticket list's spinner when a refresh request calls back.
 */
package app.supportchat

internal suspend fun refreshOneCoroutine(compose: SupportChatListFragment){
    compose.binding.swipeRefreshLayout.isRefreshing = false
}
