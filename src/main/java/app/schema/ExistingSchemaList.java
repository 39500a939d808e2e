package app.schema;

import columns.SchemaEntry;
import columns.SchemaMap;
import io.realm.RealmModel;
import io.realm.a_2;
import io.realm.exceptions.RealmException;
import io.realm.internal.Table;
import io.realm.internal.d_2;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Schema list for the model classes known to the realm's configuration
 */
public class ExistingSchemaList extends RealmSchemaBase
{
    /**
     * Creates a schema list backed by the given entries
     * @param realm the realm the schemas belong to
     * @param aggregate the entries of the model classes
     */
    public ExistingSchemaList(a_2 realm, SchemaMap aggregate)
    {
        super(realm, aggregate);
    }

    @Override
    public Set<ObjectSchema> getObjectSchemas() {
        d_2 metadata = baseRealm.x.j;
        Set<Class<? extends RealmModel>> modelClasses = metadata.h();
        Set<ObjectSchema> outcome = new LinkedHashSet<>(modelClasses.size());
        // The result keeps the order of modelClasses, because LinkedHashSet preserves insertion
        // order.
        for (Class<? extends RealmModel> clazz : modelClasses) {
            String className = metadata.j(clazz);
            // A class without a name fails the whole call before any table is looked up.
            if (className == null || className.isEmpty()) {
                throw new IllegalArgumentException("Null or empty class names are not allowed");
            }
            ObjectSchema objectSchema;
            String tableName = Table.n(className);
            // Only a class whose table exists gets a TableBackedSchema.
            if (baseRealm.z.hasTable(tableName)) {
                Table table = baseRealm.z.getTable(tableName);
                a_2 realm = baseRealm;
                checkSchemaMap();

                // Look up the entry by class name; on a miss, find it by model class and cache it.
                SchemaMap aggregate = schemaMap;
                SchemaEntry entry = aggregate.entriesByName.get(className);
                if (entry == null) {
                    Iterable<Class<? extends RealmModel>> classes = aggregate.mediator.h();
                    Iterator<Class<? extends RealmModel>> iterator = classes.iterator();
                    while (iterator.hasNext()) {
                        Class<? extends RealmModel> current = iterator.next();
                        // Names are compared with equals. The first matching class wins, and the
                        // loop stops there.
                        if (aggregate.mediator.j(current).equals(className)) {
                            entry = aggregate.entryFor(current);
                            // Once a name is cached here, later calls for it skip the scan.
                            aggregate.entriesByName.put(className, entry);
                            break;
                        }
                    }
                }
                // This throws when no class matches the name even after the scan. Locale.US keeps
                // the message the same under any default locale.
                if (entry == null) {
                    throw new RealmException(String.format(Locale.US, "'%s' doesn't exist in current schema.", className));
                }
                objectSchema = new TableBackedSchema(realm, this, table, entry);
            } else {
                objectSchema = null;
            }
            outcome.add(objectSchema);
        }

        return outcome;
    }
}
