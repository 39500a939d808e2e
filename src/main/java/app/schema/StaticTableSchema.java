package app.schema;

import io.realm.a_2;
import io.realm.internal.Table;

/**
 * Object schema read from a table
 */
public class StaticTableSchema extends ObjectSchema
{
    /**
     * Creates a schema instance from a Realm table
     * @param realm the realm the schema belongs to
     * @param schemaBase the owning schema list
     * @param table a Realm table instance
     */
    public StaticTableSchema(a_2 realm, RealmSchemaBase schemaBase, Table table)
    {
        // The entry always comes from the table, never from a schema map.
        super(realm, schemaBase, table, new ObjectSchema.TableEntry(table));
    }
}
