// Stand-in for io.realm.RealmResults (realm-android-library), part of the in-memory Realm in stubs/: the live result
// of a query (it runs again when stored data has changed), or a frozen snapshot of detached copies.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long seenChange = -1;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private Object lastContent;
    private RealmStore watchedStore;
    /** As in Realm, listeners are called on the looper thread that added them, whichever thread commits. */
    private android.os.Handler listenerThread;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private RealmResults(List<E> frozenRows) {
        this.query = null;
        this.rows = frozenRows;
    }

    private List<E> rows() {
        if (query == null) return rows;
        synchronized (RealmStore.LOCK) {
            if (seenChange != RealmStore.changeCount) {
                rows = query.run();
                seenChange = RealmStore.changeCount;
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** A snapshot of detached copies that later writes don't change. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> freeze() {
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> seen = new IdentityHashMap<>();
        synchronized (RealmStore.LOCK) {
            for (E row : rows()) {
                copies.add(row instanceof DynamicRealmObject ? row : (E) RealmStore.detach(row, seen));
            }
        }
        return new RealmResults<>(copies);
    }

    public boolean deleteAllFromRealm() {
        List<E> current = new ArrayList<>(rows());
        for (E row : current) RealmObject.deleteFromRealm((RealmModel) row);
        return !current.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (query == null) throw new IllegalStateException("It is not possible to add a change listener to a frozen RealmResults.");
        synchronized (RealmStore.LOCK) {
            if (listeners.isEmpty()) {
                lastContent = content();
                watchedStore = query.store;
                if (watchedStore != null) watchedStore.watchedResults.add(this);
            }
            if (android.os.Looper.myLooper() != null) listenerThread = new android.os.Handler(android.os.Looper.myLooper());
            listeners.add(listener);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (RealmStore.LOCK) {
            listeners.remove(listener);
            if (listeners.isEmpty() && watchedStore != null) {
                watchedStore.watchedResults.remove(this);
                watchedStore = null;
            }
        }
    }

    public void removeAllChangeListeners() {
        synchronized (RealmStore.LOCK) {
            listeners.clear();
            if (watchedStore != null) watchedStore.watchedResults.remove(this);
            watchedStore = null;
        }
    }

    private Object content() {
        return RealmStore.content(new ArrayList<>(rows()), new IdentityHashMap<>());
    }

    /** The thread whose looper hears of changes, null where the listeners came from a thread without one. */
    android.os.Handler listenerThread() {
        return listenerThread;
    }

    /** What tells the listeners of a change since they last heard, or null where nothing changed. */
    Runnable changeNotice() {
        Object content;
        synchronized (RealmStore.LOCK) {
            content = content();
            if (Objects.equals(content, lastContent)) return null;
            lastContent = content;
        }
        return () -> {
            for (RealmChangeListener<RealmResults<E>> listener : listeners) listener.onChange(this);
        };
    }
}
