package com.k9.snaphub.models.feeds;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm persists these fields and needs a no-argument constructor. Any added constructor must keep
 * one without arguments.
 */
public class FeedsModel extends RealmObject {

    // id of feed
    private int id;

    // user identity
    private String userId;
    private String username;

    private String title;
    private String content;
    private String status;
    private String location;
    /**
     * Date, status and mediaType are free-form strings, and no allowed values are checked here.
     */
    private String date;
    private String mediaType;
    private String thumbnail;
    private String photoUrl;
    private String postUrl;

    // count how many likes
    private int likesCount;

    // check if you liked
    private boolean liked;

    // see if hidden or pinned
    private boolean hidden;
    private boolean pinned;

    // allow comments
    private boolean allowComments;

    // complex list of items
    private RealmList<CommentsModel> comments;
    private RealmList<LikesModel> likes;


    public int getId() {
        return id;
    }
    public void setId(int realmGet$id) {
        this.id = realmGet$id;
    }

    /**
     * userId is a String here, while LikesModel keeps userId as an int.
     */
    public String getUserId() {
        return userId;
    }
    public void setUserId(String realmGet$userId) {
        this.userId = realmGet$userId;
    }

    public String getUsername() {
        return username;
    }
    public void setUsername(String realmGet$username) {
        this.username = realmGet$username;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String realmGet$title) {
        this.title = realmGet$title;
    }

    public String getContent() {
        return content;
    }
    public void setContent(String realmGet$content) {
        this.content = realmGet$content;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String realmGet$status) {
        this.status = realmGet$status;
    }

    public String getDate() {
        return date;
    }
    public void setDate(String realmGet$date) {
        this.date = realmGet$date;
    }

    public String getLocation() {
        return location;
    }
    public void setLocation(String realmGet$location) {
        this.location = realmGet$location;
    }

    public String getMediaType() {
        return mediaType;
    }
    public void setMediaType(String realmGet$mediaType) {
        this.mediaType = realmGet$mediaType;
    }

    public String getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(String realmGet$thumbnail) {
        this.thumbnail = realmGet$thumbnail;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
    public void setPhotoUrl(String realmGet$photoUrl) {
        this.photoUrl = realmGet$photoUrl;
    }

    public String getPostUrl() {
        return postUrl;
    }
    public void setPostUrl(String realmGet$postUrl) {
        this.postUrl = realmGet$postUrl;
    }

    /**
     * Kept apart from the likes list, so changing one never updates the other.
     */
    public int getLikesCount() {
        return likesCount;
    }
    public void setLikesCount(int realmGet$likesCount) {
        this.likesCount = realmGet$likesCount;
    }

    public boolean isLiked() {
        return liked;
    }
    public void setLiked(boolean realmGet$liked) {
        this.liked = realmGet$liked;
    }

    public boolean isHidden() {
        return hidden;
    }
    public void setHidden(boolean realmGet$hidden) {
        this.hidden = realmGet$hidden;
    }

    public boolean isAllowComments() {
        return allowComments;
    }
    public void setAllowComments(boolean realmGet$allowComments) {
        this.allowComments = realmGet$allowComments;
    }

    public boolean isPinned() {
        return pinned;
    }
    public void setPinned(boolean realmGet$pinned) {
        this.pinned = realmGet$pinned;
    }

    /**
     * On an object built with new, this is null until setComments is called.
     */
    public RealmList<CommentsModel> getComments() {
        return comments;
    }
    public void setComments(RealmList<CommentsModel> realmGet$comments) {
        this.comments = realmGet$comments;
    }

    public RealmList<LikesModel> getLikes() {
        return likes;
    }
    public void setLikes(RealmList<LikesModel> realmGet$likes) {
        this.likes = realmGet$likes;
    }

}
