package records

/**
 * A transaction's receipt model, built from its history entry and shown by the receipt screen.
 */
interface TimedRecord
