/*
 * Reduces dashboard events by mutating the passed DashboardState in place and emitting it, or by
 * emitting effects and forwarded events. Loading is a counter, so overlapping loads keep it above
 * zero until each one finishes. Refresh starts the effect handler's load, and that load's Load
 * event deletes the stored history and news records here before the event is passed on.
 */
package app.dashboard

import app.realm.runRealmBlocking
import app.services.ServiceLocator
import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink
import kotlin.math.max
import model.sync.ItemHeader
import model.sync.ItemLite
import model.sync.ItemRecord

class DashboardEventHandler : Reducer {

    override fun init() {
    }

    override fun dispose() {
    }

    override fun reduce(event: Event, state: CopyableState, sink: ResultSink) {
        // Both casts throw if the store passes another state or event type.
        state as DashboardState
        event as DashboardEvent

        when (event) {

            is DashboardEvent.LoadingStarted -> {
                state.loading++
                sink.emitState(state)
            }

            is DashboardEvent.LoadingFinished -> {
                // Clamped at zero: with loading at 0, an unmatched LoadingFinished gives max(-1,
                // 0) = 0, never a negative count.
                state.loading = max(state.loading - 1, 0)
                sink.emitState(state)
            }

            is DashboardEvent.SetNewsLoading -> {
                state.newsLoading = event.flag
                sink.emitState(state)
            }

            is DashboardEvent.SetTransactionsLoading -> {
                state.transactionsLoading = event.flag
                sink.emitState(state)
            }

            is DashboardEvent.Refresh -> {
                sink.emitState(state)
                // DashboardEffectHandler.sendEffect turns this effect into a full load, which
                // sends LoadingStarted and later Load.
                sink.emitEffect(DashboardBaseComponent.DefaultDashboardComponent.instance)
            }

            is DashboardEvent.Load -> {
                // Clear the cached card history, account history and news records
                runRealmBlocking {
                    // runRealmBlocking completes all three deletions before the event is emitted
                    // again below.
                    ServiceLocator.cardPendingHistoryRepository!!.write(this) {
                        realm.delete(ItemLite::class.java)
                    }

                    ServiceLocator.accountHistoryRealmRepository!!.write(this) {
                        realm.delete(ItemRecord::class.java)
                    }

                    ServiceLocator.newsRepository!!.write(this) {
                        realm.delete(ItemHeader::class.java)
                    }

                }
                sink.emitEvent(event, sticky = true)
            }

            is DashboardEvent.ResponseError -> {
                sink.emitEvent(event, sticky = true)
            }
        }
    }
}
