package io.realm;

/**
 * Stand-in for Realm's RealmObject, the base class of the app's stored models. An object the
 * stand-in Realm stores (copyToRealmOrUpdate, insertOrUpdate, queries) is "managed": it is the
 * stored object itself, so its setters change the stored data, and the next commit writes it to
 * the Realm file. An object made with new stays unmanaged until it is copied into a Realm.
 * The fields here are transient, so neither Gson nor the Realm file holds them.
 */
public abstract class RealmObject {

    /** The store this object is kept in, null while unmanaged. */
    transient Realm.Store store;

    /** Set once the object was deleted from its store. */
    transient boolean removed;

    /**
     * Deletes this object from its Realm, and from the links and lists of other stored objects
     * that point to it. After this, isValid() is false.
     */
    public final void deleteFromRealm() {
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        store.delete(this);
    }

    /**
     * An unmanaged object is always valid; a managed one is valid until it is deleted.
     */
    public final boolean isValid() {
        return !removed;
    }

    public final boolean isManaged() {
        return store != null;
    }
}
