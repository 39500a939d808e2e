package app.store

/**
 * What the view or an effect handler sends to a presenter, and what a presenter sends back.
 */
interface Event
