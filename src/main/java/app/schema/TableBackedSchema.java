package app.schema;

import columns.SchemaEntry;
import io.realm.a_2;
import io.realm.internal.Table;

/**
 * Object schema backed by a table
 */
public class TableBackedSchema extends ObjectSchema
{
    /**
     * Creates a schema instance with the given entry
     * @param realm the realm the schema belongs to
     * @param schemaList the owning schema list
     * @param table a Realm table instance
     * @param entry the entry describing the table
     */
    public TableBackedSchema(a_2 realm, RealmSchemaBase schemaList, Table table, SchemaEntry entry) {
        // The supplied entry is used as is, so it must describe this table.
        super(realm, schemaList, table, entry);
    }

    /**
     * Creates a schema instance from a table
     * @param realm the realm the schema belongs to
     * @param schemaList the owning schema list
     * @param table a Realm table instance
     */
    public TableBackedSchema(a_2 realm, RealmSchemaBase schemaList, Table table) {
        // Without an entry, one is built from the table, as StaticTableSchema always does.
        super(realm, schemaList, table, new ObjectSchema.TableEntry(table));
    }
}
