/*
 * Carries a new name and the id of the group it applies to; it has setters only, with no getters.
 */
package com.k9.snaphub.models.groups;

public class EditName {
    private String name;
    private int groupId;

    public final void setName(String n) {
        name = n;
    }

    public final void setGroupId(int id) {
        groupId = id;
    }
}
