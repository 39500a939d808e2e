// Stand-in for io.realm.BaseRealm (realm-android-library), part of the in-memory Realm in stubs/: what Realm and
// DynamicRealm share. An instance is cached per thread and file and counts its opens; close() releases one.
package io.realm;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    int references = 1;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Public here: the app's code calls it as well. */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** The schema version of the file. */
    public long getVersion() {
        synchronized (RealmStore.LOCK) {
            return store.schemaVersion;
        }
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }

    public boolean isInTransaction() {
        synchronized (RealmStore.LOCK) {
            return !closed && store.writer == this;
        }
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin(this);
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit(this);
    }

    public void cancelTransaction() {
        checkIfValid();
        store.cancel(this);
    }

    public void deleteAll() {
        checkIfValid();
        synchronized (RealmStore.LOCK) {
            for (Class<?> clazz : store.tables.keySet().toArray(new Class<?>[0])) {
                store.removeAll(clazz);
            }
        }
    }

    public void removeAllChangeListeners() {
        checkIfValid();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) return;
        if (--references > 0) return;
        if (isInTransaction()) cancelTransaction();
        closed = true;
        forget();
        synchronized (RealmStore.LOCK) {
            store.openInstances--;
        }
    }

    /** Drops this instance from its thread's cache. */
    abstract void forget();
}
