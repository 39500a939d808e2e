/*
 * Lists the kinds of operations; each constant's ordinal follows its declaration order.
 */
package app.operation

/**
 * Типы операций.
 *
 */
enum class OperationType {
    Common,
    Transaction,
    WebOperationConfirmation,
    Support
}
