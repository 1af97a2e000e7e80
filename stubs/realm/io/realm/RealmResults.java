package io.realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

/**
 * Stand-in for Realm's RealmResults: the objects a query found, in query order. The objects are
 * the stored ones, so changing them changes the stored data (the next commit writes it). Like
 * Realm's, the results are live: after a commit they run their query again when next read (an
 * iterator already handed out keeps the objects it started with).
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Supplier<List<E>> query;
    private final Realm.Store store;
    private int seen;

    RealmResults(Supplier<List<E>> query, Realm.Store store) {
        super(query.get());
        this.query = query;
        this.store = store;
        seen = store.version;
    }

    private void refresh() {
        if (store.version != seen) {
            seen = store.version;
            super.clear();
            super.addAll(query.get());
        }
    }

    @Override
    public int size() {
        refresh();
        return super.size();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public E get(int index) {
        refresh();
        return super.get(index);
    }

    @Override
    public Iterator<E> iterator() {
        refresh();
        return super.iterator();
    }

    /**
     * The first object; throws IndexOutOfBoundsException when there is none.
     */
    public E first() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(0);
    }

    /**
     * Deletes every object of these results from its Realm; false when there was nothing to
     * delete.
     */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) return false;
        for (E object : new ArrayList<>(this)) object.deleteFromRealm();
        clear();
        return true;
    }
}
