/*
 * Declares five provider names as plain enum constants without fields.
 */
package app.transfer.provider

enum class RemitProvider {

    Contact, DingConnect, GCCRemit, IntelExpress, PrivatBank

}
