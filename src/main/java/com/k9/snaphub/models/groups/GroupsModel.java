package com.k9.snaphub.models.groups;

import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Persisted by Realm. On a managed instance every setter must run inside a write transaction.
 */
public class GroupsModel extends RealmObject {

    /**
     * No field carries a primary key annotation, so Realm does not enforce unique group ids.
     */
    private int groupId;
    private String name;
    /**
     * Kept apart from messages. No setter here recomputes it, so the two may disagree.
     */
    private int unreadCount;
    private String owner;
    /**
     * Plain text, not a link into messages. setMessages leaves it unchanged.
     */
    private String lastMessage;
    private int type;
    private String color;
    private boolean muted;
    private boolean pinned;
    private boolean archived;
    private RealmList<MembersGroupModel> members;
    private String avatar;
    private String topic;
    /**
     * Stored separately from members. setMembers does not update it, so it need not equal
     * members.size().
     */
    private int memberCount;
    private String summary;
    private boolean locked;
    private RealmList<MessagesModel> messages;


    /**
     * Realm needs this public no-argument constructor to build objects from stored rows.
     */
    public GroupsModel() { }


    /**
     * Sets the group's identifier.
     * @param id The identifier of the group.
     */
    public void setGroupId(int id) {
        groupId = id;
    }

    /**
     * Gets the group's identifier.
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * Gets the name of the group.
     */
    public String getName() { return name; }

    /**
     * Sets the name of the group
     */
    public void setName(String name) { this.name = name; }

    /**
     * Any int is accepted, including negative values; no bound is checked.
     */
    public void setUnreadCount(int count) { unreadCount = count; }

    public int getUnreadCount() { return unreadCount; }

    public void setOwner(String name) { owner = name; }

    public String getOwner() { return owner; }

    public void setMuted(boolean muted) { this.muted = muted; }

    public boolean isMuted() { return muted; }

    public void setPinned(boolean pinned) { this.pinned = pinned; }

    public boolean isPinned() { return this.pinned; }


    /**
     * Archived, pinned and muted are independent flags; setting one leaves the others as they
     * were.
     */
    public void setArchived(boolean archived) {this.archived = archived; }

    public boolean isArchived() { return this.archived; }

    public void setLocked(boolean locked) { this.locked = locked; }

    public boolean isLocked() { return this.locked; }


    /**
     * Gets the member objects of the group.
     * @see MembersGroupModel
     */
    public RealmList<MembersGroupModel> getMembers() { return members; }
    /**
     * Sets the member objects of the group.
     * @see MembersGroupModel
     */
    public void setMembers(RealmList<MembersGroupModel> members) { this.members = members; }

    /**
     * Gets the messages of the group.
     * @see MessagesModel
     */
    public RealmList<MessagesModel> getMessages() {
        return messages;
    }

    /**
     * Sets the messages of the group.
     @see MessagesModel
     */
    public void setMessages(RealmList<MessagesModel> messages) {
        // Stores the given list reference as is, not a copy.
        this.messages = messages;
    }

    /**
     * Gets the latest message in the group
     */
    public String getLastMessage() { return lastMessage; }

    /**
     * Sets the last message in the group
     */
    public void setLastMessage(String last) { lastMessage = last; }


    /**
     * Sets the group's background color
     */
    public void setColor(String color) { this.color = color; }

    /**
     * Gets the group's background color
     */
    public String getColor() { return this.color; }


    /**
     * Gets the group image
     */
    public String getAvatar() {
        return avatar;
    }
    /**
     * Sets the group's avatar.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Gets the topic of that group
     */
    public String getTopic() {
        return topic;
    }
    /**
     * Sets the topic of that group
     */
    public void setTopic(String topic) {
        this.topic = topic;
    }


    /**
     * Get the summary of that group
     */
    public String getSummary() {
        return summary;
    }
    /**
     * Sets the summary of that group
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }


    /**
     * Get the group type of the
     * current group object
     */
    public int getType() {
        return type;
    }
    /**
     * Sets the group type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set the number of members
     */
    public void setMemberCount(int size) {
        memberCount = size;
    }

    /**
     * Get the number of members
     */
    public int getMemberCount() {
        return memberCount;
    }



}
