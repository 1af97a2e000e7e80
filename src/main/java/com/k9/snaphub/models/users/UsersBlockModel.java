package com.k9.snaphub.models.users;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored block entry. blockedUserId and usersModel (the blocked user) are written through
 * separate setters, and nothing here keeps them matching.
 */
public class UsersBlockModel extends RealmObject {
    @PrimaryKey
    private int _id;

    private int blockedUserId;

    private UsersModel usersModel;

    /**
     * Realm needs this public no-arg constructor.
     */
    public UsersBlockModel() {
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public int getBlockedUserId() {
        return blockedUserId;
    }

    public void setBlockedUserId(int blockedUserId) {
        this.blockedUserId = blockedUserId;
    }

    public UsersModel getUsersModel() {
        return usersModel;
    }

    public void setUsersModel(UsersModel blockedUser) {
        this.usersModel = blockedUser;
    }
}
