/*
 * Joins event dispatch with start and stop into the basic presenter contract.
 */
package app.store

interface Presenter : EventHandler, Lifecycle
