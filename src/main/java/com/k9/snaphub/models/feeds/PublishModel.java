package com.k9.snaphub.models.feeds;

/**
 * Setters only, so no getter in this class reads the values back. Every field except shared is a
 * free-form string with no checks.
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

}
