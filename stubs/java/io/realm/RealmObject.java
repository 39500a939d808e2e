// Stand-in for io.realm.RealmObject (realm-android-library), part of the in-memory Realm in stubs/: the base class
// of stored model classes, and the static checks that work on any RealmModel.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && RealmStore.isValid(object instanceof DynamicRealmObject ? ((DynamicRealmObject) object).row : object);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof DynamicRealmObject || RealmStore.isManaged(object);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Object row = object instanceof DynamicRealmObject ? ((DynamicRealmObject) object).row : object;
        RealmStore store = RealmStore.storeOf(row);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.remove(row);
    }

    /** A detached copy that later writes don't change. */
    @SuppressWarnings("unchecked")
    public static <E extends RealmModel> E freeze(E object) {
        if (!isManaged(object) || !isValid(object)) {
            throw new IllegalArgumentException("It is only possible to freeze valid managed Realm objects.");
        }
        return object instanceof DynamicRealmObject ? object : (E) RealmStore.detach(object, new java.util.IdentityHashMap<>());
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public boolean isManaged() {
        return isManaged(this);
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }
}
