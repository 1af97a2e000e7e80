/*
 * Realm-persisted comment keyed by _id: the post and author ids, the author's name and image, the
 * text, two date strings, and like and reply counts. Every field has a getter, but the post id,
 * author id and author image have no setter, so those three cannot be changed through this class.
 */
package com.k9.snaphub.models.feeds;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CommentsModel extends RealmObject {

    // id of comment
    @PrimaryKey
    private int _id;

    // commented post, and the author's user id
    private int to_id;
    private int from_id;

    private String user_name;

    private String user_image;

    private String comment;

    /**
     * date and updatedAt are free-form strings; nothing here parses or checks their format.
     */
    private String date;

    private String updatedAt;

    // count how many likes
    private int likeCount;

    // count replies comment
    private int replyCount;


    public int getId() {
        return _id;
    }
    /**
     * Realm rejects a primary-key change on an object it already manages, so set the id before the
     * comment is stored.
     */
    public void setId(int realmGet$id) {
        this._id = realmGet$id;
    }

    public int getPostId() {
        return to_id;
    }

    public int getUserId() {
        return from_id;
    }

    public String getUserName() {
        return user_name;
    }
    public void setUserName(String realmGet$author) {
        this.user_name = realmGet$author;
    }

    public String getProfileImage() {
        return user_image;
    }

    /**
     * The comment text; getBody returns the same.
     */
    public String getContent() {
        return comment;
    }
    public String getBody() {
        return comment;
    }
    public void setContent(String realmGet$content) {
        this.comment = realmGet$content;
    }

    public String getDate() {
        return date;
    }
    public void setDate(String realmGet$createdAt) {
        this.date = realmGet$createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
    public void setUpdatedAt(String realmGet$updatedAt) {
        this.updatedAt = realmGet$updatedAt;
    }

    public int getLikeCount() {
        return likeCount;
    }
    /**
     * The counts are plain stored ints, not worked out from any list in this class.
     */
    public void setLikeCount(int realmGet$likeCount) {
        this.likeCount = realmGet$likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }
    public void setReplyCount(int realmGet$replyCount) {
        this.replyCount = realmGet$replyCount;
    }
}
