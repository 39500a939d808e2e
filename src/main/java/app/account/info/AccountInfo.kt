/*
 * Stores an account's fields as mutable values and exposes the stored kind string as a
 * VerificationStatus, parsing it by enum name on read and storing the name on write.
 */
package app.account.info

import app.schema.SchemaEntry
import app.schema.Syncable
import app.verification.VerificationStatus

open class AccountInfo(

    var type: Int = 0,

    var holder: String? = null,

    var number: String? = null,

    var currency: String? = null,

    var balance: String? = null,

    override var title: String? = null,

    override var subtitle: String? = null,

    var kind: String? = null

) : Syncable, SchemaEntry {

    var kindEnum: VerificationStatus?
        get() = try {
            // Null, empty or unrecognised names all read as null, since valueOf throws for unknown
            // ones.
            if (kind.isNullOrEmpty()) null else VerificationStatus.valueOf(kind!!)
        } catch (e: IllegalArgumentException) {
            null
        }

        set(value) {
            kind = value?.name
        }

    fun hasValidSubtitle(): Boolean {
        // True only for lengths 4 to 10, e.g. "abcd" passes.
        return subtitle != null && subtitle!!.length >= 4 && subtitle!!.length <= 10
    }
}
