package com.k9.snaphub.models.feeds;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm persists these fields: a like of post to_id by user from_id, with the liker's name, image
 * and status.
 */
public class LikesModel extends RealmObject {

    // id of likes
    @PrimaryKey
    private int _id;

    // liked post
    private int to_id;

    private String user_name;

    private String user_image;

    private String user_status;

    /**
     * A plain int with no allowed values defined here.
     */
    private int type;

    private String createdAt;

    // user who likes
    private int from_id;


    public int getId() {
        return _id;
    }
    public void setId(int realmGet$id) {
        this._id = realmGet$id;
    }

    public void setPostId(int postId) {
        this.to_id = postId;
    }

    /**
     * The liker's name; getFullName returns the same.
     */
    public String getUsername() {
        return user_name;
    }
    public String getFullName() {
        return user_name;
    }
    public void setUsername(String realmGet$username) {
        this.user_name = realmGet$username;
    }

    /**
     * The liker's image; getImage returns the same.
     */
    public String getAvatar() {
        return user_image;
    }
    public String getImage() {
        return user_image;
    }
    public void setAvatar(String realmGet$avatar) {
        this.user_image = realmGet$avatar;
    }

    public String getStatus() {
        return user_status;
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

    /**
     * The liker's user id; getFromId returns the same.
     */
    public int getUserId() {
        return from_id;
    }
    public int getFromId() {
        return from_id;
    }
    public void setUserId(int realmGet$userId) {
        this.from_id = realmGet$userId;
    }
}
