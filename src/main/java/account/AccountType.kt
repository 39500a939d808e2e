/*
 * Account kinds parsed from the type strings of card and wallet accounts.
 */
package account

enum class AccountType {
    Unknown,
    WalletUS,
    WalletEU,
    WalletDigitalCurrency,
    WalletCryptoCurrency,
    CardDebit,
    CardVirtual
}
