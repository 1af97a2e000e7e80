/*
 * Holds one group as described in a reply, exposed only through final getters. With no setters or
 * constructor, every field keeps its Java default (0, false or null) until something outside this
 * class fills it. The flags isAdmin, isDeleted, muted, visible and archived are independent
 * booleans, so any combination can appear. status is a plain int with no range check.
 */
package com.k9.snaphub.models.groups;

import io.realm.RealmList;

/**
 * Getters only. membersCount and members are separate fields, and nothing here keeps them equal.
 */
public class GroupsModelResponse {

    private int id;
    private String groupName;
    private String createdDate;
    private String description;
    private int membersCount;
    private String groupImage;
    private int creatorID;
    /**
     * The field and its getter share the name isAdmin, and isDeleted does the same.
     */
    private boolean isAdmin;
    private int status;
    private boolean isDeleted;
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

    /**
     * Hands back the stored list itself rather than a copy, so edits made through it change this
     * response; it is null if never filled.
     */
    public final RealmList<MembersGroupModel> getMembers() {
        return members;
    }
    public final int getMembersCount() { return membersCount; }

    public final int getId() {
        return id;
    }

    public final String getGroupImage() { return groupImage; }

    public final String getCreatedDate() {
        return createdDate;
    }
    public final String getDescription() {
        return description;
    }
    public final String getGroupName() {
        return groupName;
    }

    public final int getCreatorID() {
        return creatorID;
    }

    public final boolean isAdmin() {
        return isAdmin;
    }

    public final int getStatus() {
        return status;
    }

    public final boolean isDeleted() {
        return isDeleted;
    }

}
