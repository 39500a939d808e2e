package hj

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the template-created screen (report.ReportFragment) reports to the template form, as a
 * fragment result keyed by the action's class name.
 */
object CreateEvents {
    sealed class Action {
        @Parcelize
        object Confirm : Action(), Parcelable
    }
}
