package templates

import com.google.gson.JsonArray

import elrovel.data.repository.TransferTemplateRepository.TransferTemplateWriteScope

import app.transfer.model.TransferOutType
import app.transfer.model.TransferTypeEntity

class SaveTemplatesContinuation(private val templates: JsonArray) :
    suspend (TransferTemplateWriteScope) -> Unit {
    /** The form the Java response handler builds: the templates and a continuation it leaves null. */
    constructor(templates: JsonArray, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(templates)

    override suspend fun invoke(writeScope: TransferTemplateWriteScope) {
        writeScope.realm.apply {
            // Remove all stored templates before saving the received ones
            delete(TransferTypeEntity::class.java)
            for (json in templates) {
                json.asJsonObject.run {
                    writeScope.realm.insertOrUpdate(TransferTypeEntity().apply {
                        // A field whose lookup yields null keeps the entity's default.
                        getAsJsonPrimitive("id")?.run { id = asLong }
                        getAsJsonPrimitive("type")?.run {
                            val typeValue = asString
                            // Only a value matching a known TransferOutType is kept; empty or
                            // unknown types are stored as null.
                            type = if (typeValue.isNullOrEmpty()) null else TransferOutType.values().find {
                                it.value == typeValue
                            }
                        }
                        getAsJsonPrimitive("name")?.run { name = asString }
                        // The template's form and its rename dialog show the name as displayName.
                        getAsJsonPrimitive("name")?.run { displayName = asString }
                        // Content is stored as its text form.
                        getAsJsonObject("content")?.run { content = toString() }
                    })
                }
            }
        }
    }
}
