package com.k9.snaphub.models.messages;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm-persisted. On a managed instance, setters must be called inside a write transaction.
 */
public class ConversationsModel extends RealmObject {

    /**
     * No primary key annotation, so Realm does not enforce unique conversation ids.
     */
    private int conversationId;
    private int unreadCount;
    private String title;
    private String subtitle;
    /**
     * Stored on its own. Nothing here derives it from any list or keeps it in step.
     */
    private int participantCount;
    /**
     * Preview and lastMessage are separate strings; setting one leaves the other unchanged.
     */
    private String preview;
    private String lastMessage;
    private String avatar;
    /**
     * Held as text, so sorting on it in Realm compares characters, not points in time.
     */
    private String createdAt;
    private int type;
    private RealmList<MessagesModel> messages;


    /**
     * Realm needs this public no-argument constructor.
     */
    public ConversationsModel() {}


    /**
     * Sets the conversation's identifier.
     * @param id The identifier of the conversation.
     */
    public void setConversationId(int id) {
        conversationId = id;
    }

    /**
     * Gets the conversation's identifier.
     */
    public int getConversationId() {
        return conversationId;
    }

    /**
     * Gets the name of the conversation.
     */
    public String getTitle() { return title; }

    /**
     * Sets the name of the conversation
     */
    public void setTitle(String name) { this.title = name; }

    public void setUnreadCount(int count) { unreadCount = count; }

    public int getUnreadCount() { return unreadCount; }


    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getSubtitle() { return subtitle; }



    public void setPreview(String preview) { this.preview = preview; }

    public String getPreview() { return this.preview; }




    public RealmList<MessagesModel> getMessages() {
        return messages;
    }

    /**
     * Keeps the given list reference rather than copying it.
     */
    public void setMessages(RealmList<MessagesModel> messages) {
        this.messages = messages;
    }

    public String getLastMessage() { return lastMessage; }

    public void setLastMessage(String last) { lastMessage = last; }


    /**
     * Gets the conversation image
     */
    public String getAvatar() {
        return avatar;
    }
    /**
     * Sets the conversation's avatar.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Sets the creation date of the conversation
     */
    public void setCreatedAt(String date) {
        createdAt = date;
    }
    /**
     * Gets the creation date of the conversation
     */
    public String getCreatedAt() {
        return createdAt;
    }


    /**
     * Sets the number of participants in that conversation
     */
    public void setParticipantCount(int size) {
        participantCount = size;
    }
    /**
     * Gets the number of participants in that conversation
     */
    public int getParticipantCount() {
        return participantCount;
    }


    /**
     * Sets the conversation type
     */
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Get the type of the
     * current conversation object
     */
    public int getType() {
        return type;
    }




}
