/*
 * Builds an object schema for every table in the realm whose name yields a class name, and wraps
 * each one in a StaticTableSchema. No entry map is supplied, so each schema takes its details from
 * its own table. Tables are kept in the order the store lists them.
 */
package app.schema;

import io.realm.a_2;
import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Schema list for all tables stored in the realm
 */
public class AllTablesSchemaList extends RealmSchemaBase
{
    /**
     * Creates a schema list without entries
     * @param realm the realm the schemas belong to
     */
    public AllTablesSchemaList(a_2 realm)
    {
        // Passes null for the entries; the schemas created below build a TableEntry from their
        // table instead.
        super(realm, null);
    }

    @Override
    public Set<ObjectSchema> getObjectSchemas() {
        String[] tableNames = baseRealm.z.getTablesNames();
        // The LinkedHashSet keeps the store's table order and is sized to the table count.
        Set<ObjectSchema> outcome = new LinkedHashSet<>(tableNames.length);
        for (String tableName : tableNames) {
            // A null or empty result from Table.g aborts the whole call with
            // IllegalArgumentException instead of skipping that table.
            String className = Table.g(tableName);
            if (className != null && !className.isEmpty()) {
                ObjectSchema objectSchema;
                String name = Table.n(className);
                // The name from Table.n is checked with hasTable before getTable, so a missing
                // table is dropped, not fetched.
                if (baseRealm.z.hasTable(name)) {
                    Table table = baseRealm.z.getTable(name);
                    objectSchema = new StaticTableSchema(baseRealm, this, table);
                } else {
                    objectSchema = null;
                }
                // Null schemas are never added, so the result holds only tables that exist.
                if (objectSchema != null) {
                    outcome.add(objectSchema);
                }
            } else {
                throw new IllegalArgumentException("Null or empty class names are not allowed");
            }
        }
        return outcome;
    }
}
