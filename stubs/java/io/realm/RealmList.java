// Stand-in for io.realm.RealmList (realm-android-library), part of the in-memory Realm in stubs/: the list a model
// field holds; where() queries its elements.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> elements = new ArrayList<>();

    public RealmList() {
    }

    RealmList(Collection<? extends E> elements) {
        this.elements.addAll(elements);
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public E set(int index, E element) {
        return elements.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        elements.add(index, element);
    }

    @Override
    public E remove(int index) {
        return elements.remove(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    public RealmQuery<E> where() {
        return RealmQuery.ofList(this);
    }
}
