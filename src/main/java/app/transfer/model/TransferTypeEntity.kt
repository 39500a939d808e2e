package app.transfer.model

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class TransferTypeEntity(
        var name: String? = null,
        var typeValue: String? = null, //TransferOutType
        var displayName: String? = null) : RealmModel {
    /**
     * Stays -1 until assigned. Two unassigned entities would share this primary key.
     */
    @PrimaryKey
    var localId: Long = -1

    /** The server's id of a saved template; it is the primary key. */
    var id: Long?
        get() = localId
        set(value) {
            localId = value ?: -1
        }

    /** The transfer type, stored as its value in typeValue. */
    var type: TransferOutType?
        get() = typeFromValue()
        set(value) {
            typeValue = value?.value
        }

    /** A saved template's form content, as JSON text. */
    var content: String? = null

    /**
     * Matches on the enum's value, not its name. Returns null for a null, empty or unknown
     * typeValue.
     */
    fun typeFromValue(): TransferOutType? {
        return typeValue?.takeIf { it.isNotEmpty() }?.let {
            TransferOutType.values().firstOrNull { t -> t.value == it }
        }
    }
}
