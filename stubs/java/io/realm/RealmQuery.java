// Stand-in for io.realm.RealmQuery (realm-android-library), part of the in-memory Realm in stubs/: conditions on
// field values (a path such as "wallet.id" follows links), joined by AND, and a sort order, run over the stored
// objects of one class or over the elements of a RealmList.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    final RealmStore store;
    private final Supplier<List<Object>> source;
    private final Function<Object, E> wrap;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    private RealmQuery(RealmStore store, Supplier<List<Object>> source, Function<Object, E> wrap) {
        this.store = store;
        this.source = source;
        this.wrap = wrap;
    }

    @SuppressWarnings("unchecked")
    static <E> RealmQuery<E> of(BaseRealm realm, Class<E> clazz) {
        return new RealmQuery<>(realm.store, () -> {
            realm.checkIfValid();
            return realm.store.rows(clazz);
        }, row -> (E) row);
    }

    static RealmQuery<DynamicRealmObject> ofDynamic(BaseRealm realm, Class<?> clazz) {
        return new RealmQuery<>(realm.store, () -> {
            realm.checkIfValid();
            return realm.store.rows(clazz);
        }, DynamicRealmObject::new);
    }

    @SuppressWarnings("unchecked")
    static <E> RealmQuery<E> ofList(List<E> list) {
        // Queries any list, managed or not, over a snapshot copy; Realm's RealmList.where() throws
        // on an unmanaged list.
        return new RealmQuery<>(null, () -> new ArrayList<>((List<Object>) list), row -> (E) row);
    }

    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number
                && !(stored instanceof Double || stored instanceof Float || value instanceof Double || value instanceof Float)) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return Objects.equals(stored, value);
    }

    private RealmQuery<E> where(String fieldName, Object value, boolean equal) {
        // Field names are checked only when the query runs; Realm rejects an unknown field as soon
        // as the condition is added.
        conditions.add(row -> same(RealmStore.valueAt(row, fieldName), value) == equal);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return where(fieldName, value, false);
    }

    private boolean negateNext;

    /** Negates the condition that follows. */
    public RealmQuery<E> not() {
        // Only a following in() reads and clears this flag; equalTo and notEqualTo leave it set,
        // unlike Realm, where not() negates whichever condition comes next.
        negateNext = true;
        return this;
    }

    /** The field's value is one of values (negated after not()). */
    public RealmQuery<E> in(String fieldName, Long[] values) {
        boolean negate = negateNext;
        negateNext = false;
        conditions.add(row -> {
            boolean found = false;
            for (Long value : values) found |= same(RealmStore.valueAt(row, fieldName), value);
            return found != negate;
        });
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Object> comparator = Comparator.comparing(row -> (Comparable) RealmStore.valueAt(row, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
        return this;
    }

    /** The matching objects, in store order or sorted. */
    List<E> run() {
        List<Object> rows = new ArrayList<>();
        for (Object row : source.get()) {
            boolean match = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    match = false;
                    break;
                }
            }
            if (match) rows.add(row);
        }
        if (order != null) rows.sort(order);
        List<E> result = new ArrayList<>(rows.size());
        for (Object row : rows) result.add(wrap.apply(row));
        return result;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> result = run();
        return result.isEmpty() ? null : result.get(0);
    }
}
