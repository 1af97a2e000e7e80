package com.k9.snaphub.models.feeds;

/**
 * Setters only, so no getter in this class reads the values back. Every field except shared and
 * privacy is a free-form string with no checks. Callers fill one of two sets: body, image, video,
 * thumbnail, link, place and privacy; or the older description, visibility (image), tags (video),
 * caption (thumbnail), location (link), title and shared.
 */
public class PublishModel {

    // Properties
    private String caption;
    private String title;
    private String description;
    private boolean shared;
    private String location;
    private String tags;
    private String visibility;
    private String body;
    private String image;
    private String video;
    private String thumbnail;
    private String link;
    private String place;
    private int privacy;

    // Setters
    public final void setCaption(String value) {
        caption = value;
    }
    public final void setTitle(String value) {
        title = value;
    }
    public final void setDescription(String value) {
        description = value;
    }
    public final void setShared(boolean value) {
        shared = value;
    }
    public final void setLocation(String value) {
        location = value;
    }
    public final void setTags(String value) {
        tags = value;
    }
    public final void setVisibility(String value) {
        visibility = value;
    }
    public final void setBody(String value) {
        body = value;
    }
    public final void setImage(String value) {
        image = value;
    }
    public final void setVideo(String value) {
        video = value;
    }
    public final void setThumbnail(String value) {
        thumbnail = value;
    }
    public final void setLink(String value) {
        link = value;
    }
    public final void setPlace(String value) {
        place = value;
    }
    public final void setPrivacy(int value) {
        privacy = value;
    }

}
