/*
 * Combines listener subscription with pause and resume, so one type covers both.
 */
package app.store

interface FullPresenter :
    Subscribable,
    Detachable
