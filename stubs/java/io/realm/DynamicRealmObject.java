// Stand-in for io.realm.DynamicRealmObject (realm-android-library), part of the in-memory Realm in stubs/: a stored
// object read by field names.
package io.realm;

public class DynamicRealmObject extends RealmObject {
    final Object row;

    DynamicRealmObject(Object row) {
        this.row = row;
    }

    public boolean hasField(String fieldName) {
        return fieldName != null && RealmStore.hasProperty(row, fieldName);
    }

    public String getString(String fieldName) {
        Object value = RealmStore.valueAt(row, fieldName);
        if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String.");
        }
        return (String) value;
    }
}
