package app.store

/**
 * Work that a reducer asks for; StorePresenter hands each one to its StoreHandle.
 */
interface Effect
