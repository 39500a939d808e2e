/*
 * Defines a closed family of store effects, with one shared default dashboard instance.
 */
package app.dashboard

import app.store.Effect

sealed class DashboardBaseComponent : Effect {
    class DefaultDashboardComponent() : DashboardBaseComponent() {
        companion object {
            val instance = DefaultDashboardComponent()
        }
    }
}
