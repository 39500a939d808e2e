// Stand-in for io.realm.RealmSchema (realm-android-library), part of the in-memory Realm in stubs/: the classes a
// Realm holds, by their names.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public boolean contains(String className) {
        return store.classNamed(className) != null;
    }
}
