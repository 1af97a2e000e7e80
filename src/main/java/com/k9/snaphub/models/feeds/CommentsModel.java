package com.k9.snaphub.models.feeds;

import io.realm.RealmObject;

/**
 * Realm persists these fields and needs a no-argument constructor. Any added constructor must keep
 * one without arguments.
 */
public class CommentsModel extends RealmObject {

    // id of comment
    private int id;

    private String author;

    private String content;

    /**
     * Timestamps are kept as strings, and nothing here parses or checks their format.
     */
    private String createdAt;

    private String updatedAt;

    // count how many likes
    private int likeCount;

    // count replies comment
    private int replyCount;


    public int getId() {
        return id;
    }
    public void setId(int realmGet$id) {
        this.id = realmGet$id;
    }

    public String getAuthor() {
        return author;
    }
    public void setAuthor(String realmGet$author) {
        this.author = realmGet$author;
    }

    public String getContent() {
        return content;
    }
    public void setContent(String realmGet$content) {
        this.content = realmGet$content;
    }

    public String getCreatedAt() {
        return createdAt;
    }
    public void setCreatedAt(String realmGet$createdAt) {
        this.createdAt = realmGet$createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
    public void setUpdatedAt(String realmGet$updatedAt) {
        this.updatedAt = realmGet$updatedAt;
    }

    /**
     * A stored count, not derived from anything. It is named likeCount, unlike likesCount in
     * FeedsModel.
     */
    public int getLikeCount() {
        return likeCount;
    }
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
