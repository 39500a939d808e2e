/*
 * Lists three verification outcomes; toString returns the constant's name, for example
 * "NotVerified".
 */
package app.verification

enum class VerificationStatus {
    Verified,
    NotVerified,
    NotVerifiedRedirectToWeb;

    override fun toString(): String {
        return name
    }
}
