package com.k9.snaphub.models.groups;

import com.k9.snaphub.models.messages.MessagesModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Persisted by Realm. On a managed instance every setter must run inside a write transaction.
 */
public class GroupsModel extends RealmObject {

    /**
     * The primary key, one stored group per id.
     */
    @PrimaryKey
    private int _id;
    private String name;
    /**
     * Kept apart from messages, as text ("0"). No setter here recomputes it, so the two may
     * disagree.
     */
    private String unreadMessageCounter;
    private int creator_id;
    private String creator_name;
    /**
     * The creation date, and the last message's date (the list is sorted by it).
     */
    private String date;
    private String MessageDate;
    /**
     * The signed-in user is an admin of the group, or left it; the server deleted the group.
     */
    private boolean admin;
    private boolean left;
    private boolean deleted;
    private boolean active;
    /**
     * False marks a group made on this device that the server does not have yet.
     */
    private boolean createdOnline;
    private int status;
    private int lastMessageId;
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
    private String image;
    private String topic;
    /**
     * Stored separately from members. setMembers does not update it, so it need not equal
     * members.size().
     */
    private int members_count;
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
    public void setId(int id) {
        _id = id;
    }

    /**
     * Gets the group's identifier; getGroupId returns the same.
     */
    public int getId() {
        return _id;
    }

    public int getGroupId() {
        return _id;
    }

    /**
     * Gets the name of the group; getGroupName returns the same.
     */
    public String getName() { return name; }

    public String getGroupName() { return name; }

    /**
     * Sets the name of the group
     */
    public void setGroupName(String name) { this.name = name; }

    /**
     * Any text is accepted; nothing checks that it holds a number.
     */
    public void setUnreadMessageCounter(String count) { unreadMessageCounter = count; }

    public String getUnreadMessageCounter() { return unreadMessageCounter; }

    public String getCreatorName() { return creator_name; }

    public void setCreatorID(int id) { creator_id = id; }

    public int getCreatorId() { return creator_id; }

    public void setCreatedDate(String date) { this.date = date; }

    public String getDate() { return date; }

    public void setMessageDate(String date) { MessageDate = date; }

    public String getMessageDate() { return MessageDate; }

    public void setAdmin(boolean admin) { this.admin = admin; }

    public boolean isAdmin() { return admin; }

    public void setLeftGroup(boolean left) { this.left = left; }

    public boolean isLeft() { return left; }

    public void setDeleted(boolean deleted) { this.deleted = deleted; }

    public boolean isDeleted() { return deleted; }

    public void setActive(boolean active) { this.active = active; }

    public void setStatus(int status) { this.status = status; }

    public void setLastMessageId(int id) { lastMessageId = id; }

    public int getLastMessageId() { return lastMessageId; }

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
     * Gets the group image; getGroupImage returns the same.
     */
    public String getImage() {
        return image;
    }
    public String getGroupImage() {
        return image;
    }
    /**
     * Sets the group's image; setGroupImage sets the same.
     */
    public void setImage(String avatar) {
        this.image = avatar;
    }
    public void setGroupImage(String avatar) {
        this.image = avatar;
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
    public void setMembersCount(int size) {
        members_count = size;
    }

    /**
     * Get the number of members
     */
    public int getMembersCount() {
        return members_count;
    }



}
