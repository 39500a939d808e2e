/*
 * Lists the events that the dashboard store passes between the effect handler and the reducer.
 * LoadingFinished is internal, so only this module can create it.
 */
package app.dashboard

import api.errors.ApiError
import app.store.Event

sealed class DashboardEvent : Event {

    object LoadingStarted : DashboardEvent()

    internal object LoadingFinished : DashboardEvent()

    class SetTransactionsLoading(
        val flag: Boolean
    ) : DashboardEvent()

    class SetNewsLoading(
        val flag: Boolean
    ) : DashboardEvent()

    object Refresh : DashboardEvent()

    object Load : DashboardEvent()

    data class ResponseError(
        val error: ApiError
    ) : DashboardEvent()
}
