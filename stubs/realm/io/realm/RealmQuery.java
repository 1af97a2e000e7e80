package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Realm's RealmQuery: conditions on the stored objects of one model class, read by
 * field name through reflection. A field name may be a dotted path through linked objects
 * ("usersModel._id"). Conditions are joined by AND; or() and beginGroup()/endGroup() work as in
 * Realm. The async forms run at once and return what the plain forms return.
 */
public class RealmQuery<E extends RealmObject> {

    /** A condition on one object. */
    private interface Condition {
        boolean test(Object object);
    }

    private static final Object OR = new Object();
    private static final Object BEGIN = new Object();
    private static final Object END = new Object();

    private final Realm realm;
    private final Class<E> clazz;
    /** Conditions and the markers OR, BEGIN and END, in call order. */
    private final List<Object> tokens = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(Object token) {
        tokens.add(token);
        return this;
    }

    private RealmQuery<E> compare(final String fieldName, final Object value, final Case casing, final boolean equal) {
        return add((Condition) object -> equal == Realm.Store.same(Realm.Store.read(object, fieldName), value, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return compare(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return compare(fieldName, value, casing, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return compare(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return compare(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return compare(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> contains(final String fieldName, final String value, final Case casing) {
        return add((Condition) object -> {
            Object found = Realm.Store.read(object, fieldName);
            if (!(found instanceof String) || value == null) return false;
            return casing == Case.INSENSITIVE
                    ? ((String) found).toLowerCase().contains(value.toLowerCase())
                    : ((String) found).contains(value);
        });
    }

    public RealmQuery<E> beginGroup() {
        return add(BEGIN);
    }

    public RealmQuery<E> endGroup() {
        return add(END);
    }

    public RealmQuery<E> or() {
        return add(OR);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this::matching, realm.store);
    }

    private List<E> matching() {
        List<E> found = new ArrayList<>();
        for (E object : realm.store.objects(clazz)) {
            int[] position = {0};
            if (tokens.isEmpty() || matchAny(object, position)) found.add(object);
        }
        return found;
    }

    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    /**
     * The first object in storage order, or null.
     */
    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public E findFirstAsync() {
        return findFirst();
    }

    /**
     * Sorted by the field's value (nulls first when ascending); equal values keep storage order.
     */
    public RealmResults<E> findAllSorted(final String fieldName, Sort sortOrder) {
        Comparator<E> byField = (a, b) -> Realm.Store.order(Realm.Store.read(a, fieldName), Realm.Store.read(b, fieldName));
        Comparator<E> order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return new RealmResults<>(() -> {
            List<E> found = matching();
            Collections.sort(found, order);
            return found;
        }, realm.store);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        return findAllSorted(fieldName, sortOrder);
    }

    public long count() {
        return findAll().size();
    }

    /**
     * The largest value of a number field among the found objects, null when none was found.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : findAll()) {
            Object value = Realm.Store.read(object, fieldName);
            if (value instanceof Number && (max == null || Realm.Store.order(value, max) > 0)) max = (Number) value;
        }
        return max;
    }

    // OR binds looser than AND; BEGIN and END group. position[0] walks the tokens.
    private boolean matchAny(Object object, int[] position) {
        boolean result = matchAll(object, position);
        while (position[0] < tokens.size() && tokens.get(position[0]) == OR) {
            position[0]++;
            result |= matchAll(object, position);
        }
        return result;
    }

    private boolean matchAll(Object object, int[] position) {
        boolean result = true;
        while (position[0] < tokens.size()) {
            Object token = tokens.get(position[0]);
            if (token == OR || token == END) break;
            position[0]++;
            if (token == BEGIN) {
                result &= matchAny(object, position);
                if (position[0] < tokens.size() && tokens.get(position[0]) == END) position[0]++;
            } else {
                result &= ((Condition) token).test(object);
            }
        }
        return result;
    }
}
