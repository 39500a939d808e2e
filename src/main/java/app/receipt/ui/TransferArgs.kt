package app.receipt.ui

/**
 * The contact remittance screen's arguments under the name its screen and the country picker use.
 */
typealias TransferArgs = TransferOutgoingEvtaTroViaContactFragmentArgumentTemplate
