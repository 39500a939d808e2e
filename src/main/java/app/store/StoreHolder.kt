/*
 * Global slot for the TaskRunner that presenters post work to; it must be set before any dispatch
 * or notify.
 */
package app.store

object StoreHolder {
    var dispatcher: TaskRunner? = null
}
