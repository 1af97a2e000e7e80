/*
 * Holds a group reply read through final getters, with no setters. isSuccess and getMessage return
 * the same active and title values as isActive and getTitle.
 */
package com.k9.snaphub.models.groups;

import io.realm.RealmList;

public class GroupResponse {

    private boolean active;
    private String title;
    private int count;
    private String description;
    private RealmList<MembersGroupModel> members;

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Returns this object's own list, not a copy, so changes made through it change this response;
     * it is null if never filled.
     */
    public final RealmList<MembersGroupModel> getMembers() {
        return members;
    }

    public final boolean isActive() {
        return active;
    }

    public final int getCount() {
        return count;
    }

    // Exit and delete read the same two fields as success and message.
    public final boolean isSuccess() {
        return active;
    }

    public final String getMessage() {
        return title;
    }

}
