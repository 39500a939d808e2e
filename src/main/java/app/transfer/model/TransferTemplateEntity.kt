package app.transfer.model

/**
 * The transfer list reads the stored templates under this name: they are the TransferTypeEntity
 * rows that SaveTemplatesContinuation writes.
 */
typealias TransferTemplateEntity = TransferTypeEntity
