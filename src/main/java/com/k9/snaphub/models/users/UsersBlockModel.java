package com.k9.snaphub.models.users;

import io.realm.RealmObject;
import io.realm.by;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored block entry. blockedUserId and blockedUser are written through separate setters,
 * and nothing here keeps them matching.
 */
public class UsersBlockModel extends RealmObject implements by {
    private int blockedUserId;

    private UsersModel blockedUser;

    /**
     * Proxy instances get their Realm object context injected when constructed.
     */
    public UsersBlockModel() {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    @Override
    public int a() {
        return blockedUserId;
    }

    @Override
    public void a(int blockedUserId) {
        this.blockedUserId = blockedUserId;
    }

    @Override
    public UsersModel b() {
        return blockedUser;
    }

    @Override
    public void a(UsersModel blockedUser) {
        this.blockedUser = blockedUser;
    }
}
