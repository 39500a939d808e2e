/*
 * Runs the dashboard's loading side effect. When given the default dashboard component, it
 * launches a coroutine on the main dispatcher that reports loading started and waits for the
 * account list request. It then runs the news, incoming-transfer and card-order requests at the
 * same time, and sends Load and LoadingFinished once all three return. Each callback-based request
 * becomes a suspension by handing one continuation to both its success and its error callback. The
 * coroutine scope field is created by release and cancelled by initialize, so an effect sent while
 * the scope is null launches nothing.
 */
package app.dashboard

import api.errors.ApiError
import app.account.list.AccountListRequest
import app.cardorders.CardOrdersRequest
import app.p2p.P2pIncomingListRequest
import app.services.ServiceLocator
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import dashboard.history.DashboardHistoryRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class DashboardEffectHandler : StoreHandle {

    private var scope: CoroutineScope? = null

    /**
     * Cancels any coroutines still running in the scope and drops it, so sendEffect does nothing
     * until release sets a new scope.
     */
    override fun initialize() {
        scope?.cancel()
        scope = null
    }

    /**
     * Throws if a scope already exists, so it needs initialize to have cleared the field first (or
     * no scope yet). The SupervisorJob keeps one failed load from cancelling other loads launched
     * in the same scope.
     */
    override fun release() {
        if (scope != null)
            throw IllegalStateException()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    override fun sendEffect(effect: Effect, sink: EventSink) {
        // The cast throws ClassCastException for any effect that is not a DashboardBaseComponent,
        // and only the default component starts a load.
        when (effect as DashboardBaseComponent) {
            is DashboardBaseComponent.DefaultDashboardComponent ->
                scope?.launch {

                    sink.onEvent(DashboardEvent.LoadingStarted)

                    // The account list must finish before any other request starts. Whichever
                    // callback resumes this suspension, its value is discarded.
                    suspendCancellableCoroutine<Any?> { continuation ->
                        AccountListRequest().executeWithCallbacks(
                            ProfileLoadCallback(
                                continuation
                            ),
                            ProfileLoadErrorCallback(
                                continuation
                            )
                        )
                    }

                    val news = async {
                        // Either callback resumes this suspension, so the result may be a success
                        // response, an ApiError or any other value, and the when below sorts it.
                        val result = suspendCancellableCoroutine<Any?> { continuation ->
                            DashboardHistoryRequest(accountId = null, count = 1, skip = null, only = "news").setCallbacks(
                                NewsListCallback(
                                    continuation
                                ),
                                NewsListErrorCallback(
                                    continuation
                                )
                            )
                        }
                        // A success hands the news list to the news repository and an ApiError is
                        // ignored. Any other value throws, which fails this async and makes
                        // awaitAll throw.
                        when (result) {
                            is DashboardHistoryRequest.ResponseSuccess -> {
                                val repository = ServiceLocator.newsRepository!!
                                repository.onNewsReceived(result.newsList)
                            }
                            is ApiError ->
                                Unit
                            else ->
                                throw IllegalStateException()
                        }
                    }

                    // Transfers and card orders run at the same time as news, and their results
                    // are never inspected.
                    val transfers = async {
                        suspendCancellableCoroutine<Any?> { continuation ->
                            P2pIncomingListRequest().enqueue2(
                                TransferListCallback(
                                    continuation
                                ),
                                TransferListErrorCallback(
                                    continuation
                                )
                            )
                        }
                    }

                    val cardOrders = async {
                        suspendCancellableCoroutine<Any?> { continuation ->
                            CardOrdersRequest().executeWithCallbacks(
                                CardListCallback(
                                    continuation
                                ),
                                CardListErrorCallback(
                                    continuation
                                )
                            )
                        }
                    }

                    // Suspends until all three finish. If one fails, awaitAll throws and the Load
                    // and LoadingFinished events below are not sent.
                    awaitAll(news, transfers, cardOrders)

                    sink.onEvent(DashboardEvent.Load)

                    sink.onEvent(DashboardEvent.LoadingFinished)
                }
        }
    }
}
