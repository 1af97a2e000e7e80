package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmResults: the objects a query found, in query order. The objects are
 * the stored ones, so changing them changes the stored data (the next commit writes it). Unlike
 * Realm's, the list does not update itself when the data changes later.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(List<E> found) {
        super(found);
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
