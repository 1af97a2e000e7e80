package com.k9.snaphub.models.feeds;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm persists these fields and needs a no-argument constructor. Any added constructor must keep
 * one without arguments.
 */
public class FeedsModel extends RealmObject {

    // id of feed
    @PrimaryKey
    private int _id;

    // user identity
    private int owner_id;
    private String user_name;
    private String user_image;

    private String title;
    private String feed_body;
    private String status;
    private String feed_place;
    /**
     * Date, status and mediaType are free-form strings, and no allowed values are checked here.
     */
    private String feed_date;
    private String feed_file_type;
    private String feed_video_thumbnail;
    // server file name of the image or video (a local path while the post is a draft)
    private String feed_file;
    // the draft's own file on the device, kept after the upload names feed_file
    private String localPath;
    private String fileName;
    private String feed_link;
    private int feed_privacy;
    private String feed_views;
    private boolean shared;

    // the signed-in user follows the owner, or is the owner
    private boolean followed;
    private boolean createdOnline;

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
        return _id;
    }
    public void setId(int realmGet$id) {
        this._id = realmGet$id;
    }

    /**
     * The owner's user id; getOwnerId returns the same. Boxed, for the callers that test it
     * against null as well as those that compare it with an int.
     */
    public Integer getUserId() {
        return owner_id;
    }
    public int getOwnerId() {
        return owner_id;
    }
    public void setUserId(int realmGet$userId) {
        this.owner_id = realmGet$userId;
    }

    public String getUsername() {
        return user_name;
    }
    public String getUserName() {
        return user_name;
    }
    public void setUsername(String realmGet$username) {
        this.user_name = realmGet$username;
    }

    public String getUserImage() {
        return user_image;
    }
    public String getProfileImage() {
        return user_image;
    }
    public void setUserImage(String userImage) {
        this.user_image = userImage;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String realmGet$title) {
        this.title = realmGet$title;
    }

    /**
     * The post text; getDescription and getLinkText return the same.
     */
    public String getBody() {
        return feed_body;
    }
    public String getDescription() {
        return feed_body;
    }
    public String getLinkText() {
        return feed_body;
    }
    public void setBody(String realmGet$content) {
        this.feed_body = realmGet$content;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String realmGet$status) {
        this.status = realmGet$status;
    }

    public String getDate() {
        return feed_date;
    }
    public boolean hasDate() {
        return feed_date != null;
    }
    public void setDate(String realmGet$date) {
        this.feed_date = realmGet$date;
    }

    public String getPlace() {
        return feed_place;
    }
    public void setPlace(String realmGet$location) {
        this.feed_place = realmGet$location;
    }

    /**
     * "image", "video" or null; getType returns the same.
     */
    public String getMediaType() {
        return feed_file_type;
    }
    public String getType() {
        return feed_file_type;
    }
    public void setMediaType(String realmGet$mediaType) {
        this.feed_file_type = realmGet$mediaType;
    }

    /**
     * The video thumbnail; getVideoThumbnail and getVideoThumbUrl return the same.
     */
    public String getThumbnail() {
        return feed_video_thumbnail;
    }
    public String getVideoThumbnail() {
        return feed_video_thumbnail;
    }
    public String getVideoThumbUrl() {
        return feed_video_thumbnail;
    }
    public void setThumbnail(String realmGet$thumbnail) {
        this.feed_video_thumbnail = realmGet$thumbnail;
    }

    /**
     * The image or video file; getImage, getImagePath, getVideoPath and getMediaUrl return the
     * same. getFilePath and getLocalPath return the draft's file on the device.
     */
    public String getFile() {
        return feed_file;
    }
    public String getImage() {
        return feed_file;
    }
    public String getImagePath() {
        return feed_file;
    }
    public String getVideoPath() {
        return feed_file;
    }
    public String getMediaUrl() {
        return feed_file;
    }
    public String getFilePath() {
        return localPath;
    }
    public String getLocalPath() {
        return localPath;
    }
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    public void setMediaUrl(String realmGet$photoUrl) {
        this.feed_file = realmGet$photoUrl;
    }
    public void setFileUrl(String fileUrl) {
        this.feed_file = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLink() {
        return feed_link;
    }
    public void setLink(String realmGet$postUrl) {
        this.feed_link = realmGet$postUrl;
    }

    public int getPrivacy() {
        return feed_privacy;
    }
    public void setPrivacy(int privacy) {
        this.feed_privacy = privacy;
    }

    /**
     * The view count as text ("0" hides it); getViewsCount returns the same.
     */
    public String getViews() {
        return feed_views;
    }
    public String getViewsCount() {
        return feed_views;
    }

    public boolean getShared() {
        return shared;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isOnline() {
        return createdOnline;
    }
    public boolean isUploaded() {
        return createdOnline;
    }
    // The profile list asks isLocal where the home list asks isValid: the listed copy is still
    // stored.
    public boolean isLocal() {
        return isValid();
    }
    public void setCreatedOnline(boolean createdOnline) {
        this.createdOnline = createdOnline;
    }

    /**
     * A post still stored (or never stored).
     */
    public boolean isAvailable() {
        return isValid();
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

    // The profile list asks isHidden where the home list asks isOnline (date shown, media from
    // the server, no offline overlay), so it answers the same.
    public boolean isHidden() {
        return createdOnline;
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
