/*
 * Groups a Realm file's directory, name, encryption key and schema version, with equality, hashing
 * and a readable string form.
 */
package app.realm

import java.io.File

class RealmFileConfig(
    val directory: File?,
    val fileName: String?,
    val encryptionKey: ByteArray?,
    val schemaVersion: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealmFileConfig) return false

        if (directory != other.directory) return false
        if (fileName != other.fileName) return false
        if (encryptionKey != other.encryptionKey) return false
        if (schemaVersion != other.schemaVersion) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines each field's hash in declaration order, multiplying the running total by 31
        // between steps.
        var result = directory?.hashCode() ?: 0
        result = 31 * result + (fileName?.hashCode() ?: 0)
        // contentHashCode hashes the key's bytes and yields 0 when the key is null.
        result = 31 * result + encryptionKey.contentHashCode()
        result = 31 * result + schemaVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "RealmMigrationResult(fileDirectory=$directory, fileName=$fileName, encryptionKey=${encryptionKey.contentToString()}, schemaVersion=$schemaVersion)"
    }
}
