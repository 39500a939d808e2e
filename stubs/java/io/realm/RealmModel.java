// Stand-in for io.realm.RealmModel (realm-android-library), part of the in-memory Realm in stubs/: the marker of
// classes that Realm stores.
package io.realm;

public interface RealmModel {
}
