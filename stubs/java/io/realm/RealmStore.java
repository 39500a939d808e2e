// Part of the in-memory Realm stand-in in stubs/ (no class of the real library): the objects of one Realm file,
// kept in memory as plain instances of the model classes, read and written by reflection over their fields.
// Objects in a table are "managed"; copies handed out by copyFromRealm and freeze are not.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmFileException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

final class RealmStore {
    static final Object LOCK = new Object();
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Object, RealmStore> MANAGED = new IdentityHashMap<>();
    private static final Set<Object> DELETED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    /** Counts every change of any store, so that live results know when to run their query again. */
    static long changeCount;

    final String path;
    private final byte[] key;
    long schemaVersion;
    int openInstances;
    final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    final List<RealmResults<?>> watchedResults = new ArrayList<>();
    BaseRealm writer;
    private Map<Object, Object[]> rollbackFields;
    private Map<Class<?>, List<Object>> rollbackTables;

    private RealmStore(String path, byte[] key, long schemaVersion) {
        this.path = path;
        this.key = key;
        this.schemaVersion = schemaVersion;
    }

    static RealmStore open(RealmConfiguration configuration, boolean typed) {
        synchronized (LOCK) {
            String path = configuration.getPath();
            RealmStore store = STORES.get(path);
            if (store == null) {
                store = new RealmStore(path, configuration.getEncryptionKey(), typed ? configuration.getSchemaVersion() : -1);
                File file = new File(path);
                try {
                    file.getParentFile().mkdirs();
                    // Only an empty file is created and the objects stay in process memory, unlike
                    // Realm, which writes them to this file.
                    file.createNewFile();
                } catch (IOException e) {
                    throw new RealmFileException("Could not create the Realm file " + path + ": " + e.getMessage());
                }
                STORES.put(path, store);
            } else if (!Arrays.equals(store.key, configuration.getEncryptionKey())) {
                throw new RealmFileException("Unable to open a realm at path '" + path + "': invalid mnemonic or wrong encryption key.");
            } else if (typed) {
                if (store.schemaVersion > configuration.getSchemaVersion()) {
                    throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                            + " is less than last set version " + store.schemaVersion + ".");
                }
                store.schemaVersion = configuration.getSchemaVersion();
            }
            store.openInstances++;
            return store;
        }
    }

    static boolean delete(RealmConfiguration configuration) {
        synchronized (LOCK) {
            String path = configuration.getPath();
            RealmStore store = STORES.get(path);
            if (store != null) {
                if (store.openInstances > 0) {
                    throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + path);
                }
                for (List<Object> rows : store.tables.values()) {
                    for (Object row : rows) {
                        MANAGED.remove(row);
                        DELETED.add(row);
                    }
                }
                STORES.remove(path);
                changeCount++;
            }
            File file = new File(path);
            return !file.exists() || file.delete();
        }
    }

    // ---- transactions

    void begin(BaseRealm realm) {
        synchronized (LOCK) {
            if (writer == realm) {
                throw new IllegalStateException("The Realm is already in a write transaction in " + path);
            }
            while (writer != null) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            writer = realm;
            rollbackTables = new LinkedHashMap<>();
            rollbackFields = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                rollbackTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (Object row : table.getValue()) {
                    rollbackFields.put(row, readFields(row));
                }
            }
        }
    }

    void commit(BaseRealm realm) {
        List<RealmResults<?>> toNotify;
        synchronized (LOCK) {
            checkWriter(realm);
            endTransaction();
            toNotify = new ArrayList<>(watchedResults);
        }
        // As Realm does, a commit's changes reach each listening thread together, in one pass of its looper.
        Map<android.os.Looper, List<Runnable>> notices = new LinkedHashMap<>();
        for (RealmResults<?> results : toNotify) {
            Runnable notice = results.changeNotice();
            android.os.Looper thread = results.listenerThread() == null ? null : results.listenerThread().getLooper();
            if (notice != null) notices.computeIfAbsent(thread, looper -> new ArrayList<>()).add(notice);
        }
        for (Map.Entry<android.os.Looper, List<Runnable>> thread : notices.entrySet()) {
            Runnable all = () -> thread.getValue().forEach(Runnable::run);
            if (thread.getKey() == null || thread.getKey() == android.os.Looper.myLooper()) all.run();
            else new android.os.Handler(thread.getKey()).post(all);
        }
    }

    void cancel(BaseRealm realm) {
        synchronized (LOCK) {
            checkWriter(realm);
            for (List<Object> rows : tables.values()) {
                for (Object row : rows) {
                    if (!rollbackFields.containsKey(row)) {
                        MANAGED.remove(row);
                    }
                }
            }
            tables.clear();
            tables.putAll(rollbackTables);
            for (Map.Entry<Object, Object[]> row : rollbackFields.entrySet()) {
                writeFields(row.getKey(), row.getValue());
                MANAGED.put(row.getKey(), this);
                DELETED.remove(row.getKey());
            }
            changeCount++;
            endTransaction();
        }
    }

    private void endTransaction() {
        writer = null;
        rollbackFields = null;
        rollbackTables = null;
        LOCK.notifyAll();
    }

    private void checkWriter(BaseRealm realm) {
        if (writer != realm) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void checkInTransaction() {
        // Checks only that some Realm instance holds the write lock, not that it is the caller's;
        // in Realm the object's own instance must be in a transaction.
        if (writer == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- rows

    List<Object> rows(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> rows = tables.get(clazz);
            // These are the stored instances themselves, so any thread can read and change them;
            // Realm objects are bound to their thread and throw IllegalStateException elsewhere.
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }
    }

    /** The class stored under a Realm class name (its simple name), or null. */
    Class<?> classNamed(String className) {
        synchronized (LOCK) {
            // Only classes that have had an object stored appear here; Realm's schema holds every
            // model class of its modules, stored or not.
            for (Class<?> clazz : tables.keySet()) {
                if (clazz.getSimpleName().equals(className)) return clazz;
            }
            return null;
        }
    }

    /** Stores a copy of an unmanaged object (and of the objects it links to); one with a stored primary key replaces that object's fields. */
    Object copyToStore(Object object, IdentityHashMap<Object, Object> copies) {
        if (object == null) return null;
        synchronized (LOCK) {
            checkInTransaction();
            if (MANAGED.get(object) == this) return object;
            Object copy = copies.get(object);
            if (copy != null) return copy;
            Class<?> clazz = object.getClass();
            Field primaryKey = primaryKeyField(clazz);
            List<Object> rows = tables.computeIfAbsent(clazz, c -> new ArrayList<>());
            Object target = null;
            if (primaryKey != null) {
                Object key = getField(primaryKey, object);
                for (Object row : rows) {
                    if (Objects.equals(getField(primaryKey, row), key)) {
                        target = row;
                        break;
                    }
                }
            }
            if (target == null) {
                target = newInstance(clazz);
                rows.add(target);
                // The row is a plain instance, so its setters change it without any transaction
                // check; Realm throws IllegalStateException on writes to managed objects outside a
                // transaction.
                MANAGED.put(target, this);
            }
            copies.put(object, target);
            for (Field field : fields(clazz)) {
                Object value = getField(field, object);
                if (value instanceof RealmModel) {
                    value = copyToStore(value, copies);
                } else if (value instanceof List && isModelList((List<?>) value)) {
                    List<Object> list = value instanceof RealmList ? new RealmList<>() : new ArrayList<>();
                    for (Object element : (List<?>) value) list.add(copyToStore(element, copies));
                    value = list;
                } else if (value instanceof RealmList) {
                    value = new RealmList<>((List<?>) value);
                }
                setField(field, target, value);
            }
            changeCount++;
            return target;
        }
    }

    void remove(Object row) {
        synchronized (LOCK) {
            checkInTransaction();
            List<Object> rows = tables.get(row.getClass());
            if (rows != null && rows.remove(row)) {
                MANAGED.remove(row);
                DELETED.add(row);
                changeCount++;
            }
        }
    }

    void removeAll(Class<?> clazz) {
        synchronized (LOCK) {
            checkInTransaction();
            for (Object row : rows(clazz)) remove(row);
        }
    }

    static RealmStore storeOf(Object object) {
        synchronized (LOCK) {
            return MANAGED.get(object);
        }
    }

    static boolean isManaged(Object object) {
        return storeOf(object) != null;
    }

    static boolean isValid(Object object) {
        synchronized (LOCK) {
            return !DELETED.contains(object);
        }
    }

    /** A copy that no store holds: of the object, the objects it links to and the lists it holds. */
    static Object detach(Object object, IdentityHashMap<Object, Object> copies) {
        if (!(object instanceof RealmModel)) return object;
        synchronized (LOCK) {
            if (DELETED.contains(object)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            Object copy = copies.get(object);
            if (copy != null) return copy;
            copy = newInstance(object.getClass());
            copies.put(object, copy);
            for (Field field : fields(object.getClass())) {
                Object value = getField(field, object);
                if (value instanceof RealmModel) {
                    // As in Realm, a link to a deleted object reads as null, and lists drop deleted objects.
                    value = DELETED.contains(value) ? null : detach(value, copies);
                } else if (value instanceof List) {
                    List<Object> list = value instanceof RealmList ? new RealmList<>() : new ArrayList<>();
                    for (Object element : (List<?>) value) {
                        if (!DELETED.contains(element)) list.add(detach(element, copies));
                    }
                    value = list;
                }
                setField(field, copy, value);
            }
            return copy;
        }
    }

    /** The values of an object's fields, followed through links and lists, to tell whether stored data changed. */
    static Object content(Object value, IdentityHashMap<Object, Boolean> seen) {
        if (value instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object element : (List<?>) value) result.add(content(element, seen));
            return result;
        }
        if (!(value instanceof RealmModel)) return value;
        if (seen.put(value, Boolean.TRUE) != null) return System.identityHashCode(value);
        List<Object> result = new ArrayList<>();
        result.add(System.identityHashCode(value));
        for (Field field : fields(value.getClass())) result.add(content(getField(field, value), seen));
        return result;
    }

    // ---- reflection

    private static boolean isModelList(List<?> list) {
        for (Object element : list) {
            if (element instanceof RealmModel) return true;
        }
        return false;
    }

    private Object[] readFields(Object row) {
        List<Field> fields = fields(row.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = getField(fields.get(i), row);
            values[i] = value instanceof List ? new Object[]{value, new ArrayList<>((List<?>) value)} : value;
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private void writeFields(Object row, Object[] values) {
        List<Field> fields = fields(row.getClass());
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof Object[] && ((Object[]) value).length == 2 && ((Object[]) value)[0] instanceof List) {
                List<Object> list = (List<Object>) ((Object[]) value)[0];
                list.clear();
                list.addAll((List<Object>) ((Object[]) value)[1]);
                value = list;
            }
            setField(fields.get(i), row, value);
        }
    }

    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        // Fields annotated with Realm's @Ignore are still kept here; Realm leaves
                        // them out of the schema and never stores them.
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    static Object getField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Class " + clazz.getName() + " must declare a public constructor with no arguments", e);
        }
    }

    /** The value of a field name, or of a path of them through links ("wallet.id"); a name without a field is read through its getter. */
    static Object valueAt(Object object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) return null;
            value = property(value, name);
        }
        return value;
    }

    private static Object property(Object object, String name) {
        if (object instanceof DynamicRealmObject) object = ((DynamicRealmObject) object).row;
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(name)) return getField(field, object);
        }
        // Falling back to getters lets queries read values that are not stored fields; Realm
        // accepts only stored field names.
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + suffix, "is" + suffix, name}) {
            try {
                Method method = object.getClass().getMethod(getter);
                return method.invoke(object);
            } catch (NoSuchMethodException e) {
                // try the next form
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + object.getClass().getSimpleName() + "'.");
    }

    static boolean hasProperty(Object object, String name) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(name)) return true;
        }
        return false;
    }
}
