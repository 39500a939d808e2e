package io.realm.internal;

/**
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy, the type of Realm's managed proxies.
 * The in-memory Realm of stubs/ makes no proxies, so no object is one.
 */
public interface RealmObjectProxy {
}
