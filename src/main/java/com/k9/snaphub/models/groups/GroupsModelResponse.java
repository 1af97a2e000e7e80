package com.k9.snaphub.models.groups;

import io.realm.RealmList;

/**
 * Getters only. Size, totalCount and members are separate fields, and nothing here keeps them
 * equal.
 */
public class GroupsModelResponse {

    private int totalCount;
    private String name;
    /**
     * Held as raw text; nothing in this class parses it as a date.
     */
    private String createdAt;
    private String description;
    private int size;
    private String avatar;
    private boolean muted;
    private boolean visible;
    private boolean archived;
    private RealmList<MembersGroupModel> members;

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isArchived() {
        return archived;
    }

    public final boolean isMuted() {
        return muted;
    }

    public final RealmList<MembersGroupModel> getMembers() {
        return members;
    }
    public final int getSize() { return size; }

    public final int getTotalCount() {
        return totalCount;
    }

    public final String getAvatar() { return avatar; }

    public final String getCreatedAt() {
        return createdAt;
    }
    public final String getDescription() {
        return description;
    }
    public final String getName() {
        return name;
    }

}
