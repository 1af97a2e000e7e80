package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's RealmList: a plain list. A model's RealmList field holds the linked objects
 * themselves; the stand-in Realm keeps them in their own tables and stores the links.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
