package app.transfer.model

/** The saved transfer templates are stored as TransferTypeEntity: the list of templates names them so. */
typealias TransferTemplateEntity = TransferTypeEntity
