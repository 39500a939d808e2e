// Stand-in for io.realm.RealmChangeListener, part of the in-memory Realm in stubs/: called after each committed
// write transaction that changed what it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
