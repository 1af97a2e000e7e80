package com.k9.snaphub.models.feeds;

import io.realm.RealmObject;

/**
 * Realm persists these fields. userId is an int here but a String in FeedsModel, so comparing the
 * two needs a conversion.
 */
public class LikesModel extends RealmObject {

    // id of likes
    private int id;

    private String username;

    private String avatar;

    /**
     * A plain int with no allowed values defined here.
     */
    private int type;

    private String createdAt;

    // user who likes
    private int userId;


    public int getId() {
        return id;
    }
    public void setId(int realmGet$id) {
        this.id = realmGet$id;
    }

    public String getUsername() {
        return username;
    }
    public void setUsername(String realmGet$username) {
        this.username = realmGet$username;
    }

    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String realmGet$avatar) {
        this.avatar = realmGet$avatar;
    }

    public int getType() {
        return type;
    }
    public void setType(int realmGet$type) {
        this.type = realmGet$type;
    }

    public String getCreatedAt() {
        return createdAt;
    }
    public void setCreatedAt(String realmGet$createdAt) {
        this.createdAt = realmGet$createdAt;
    }

    public int getUserId() {
        return userId;
    }
    public void setUserId(int realmGet$userId) {
        this.userId = realmGet$userId;
    }
}
