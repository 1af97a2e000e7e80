package com.k9.snaphub.models.messages;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-persisted. On a managed instance, setters must be called inside a write transaction.
 */
public class ConversationsModel extends RealmObject {

    /**
     * The primary key, one stored conversation per id.
     */
    @PrimaryKey
    private int _id;
    /**
     * The other user of this one-to-one conversation, and what is shown of them.
     */
    private int RecipientID;
    /**
     * Kept as text, for example "3".
     */
    private String unreadMessageCounter;
    private String recipientUsername;
    private String recipientPhone;
    private String lastSeen;
    private int status;
    private int lastMessageId;
    /**
     * Stored on its own. Nothing here derives it from any list or keeps it in step.
     */
    private int participantCount;
    /**
     * Preview and lastMessage are separate strings; setting one leaves the other unchanged.
     */
    private String preview;
    private String lastMessage;
    private String recipientImage;
    /**
     * The last message's date. Held as text, so sorting on it in Realm compares characters, not
     * points in time.
     */
    private String MessageDate;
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
    public void setId(int id) {
        _id = id;
    }

    /**
     * Gets the conversation's identifier.
     */
    public int getId() {
        return _id;
    }

    public void setRecipientID(int id) { RecipientID = id; }

    public int getRecipientID() { return RecipientID; }

    /**
     * Gets the name of the other user.
     */
    public String getRecipientUsername() { return recipientUsername; }

    /**
     * Sets the name of the other user
     */
    public void setRecipientUsername(String name) { this.recipientUsername = name; }

    public void setUnreadMessageCounter(String count) { unreadMessageCounter = count; }

    public String getUnreadMessageCounter() { return unreadMessageCounter; }


    public void setRecipientPhone(String subtitle) { this.recipientPhone = subtitle; }
    public String getRecipientPhone() { return recipientPhone; }

    public void setLastSeen(String lastSeen) { this.lastSeen = lastSeen; }

    public void setStatus(int status) { this.status = status; }

    public void setLastMessageId(int id) { lastMessageId = id; }
    public int getLastMessageId() { return lastMessageId; }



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
    public String getRecipientImage() {
        return recipientImage;
    }
    /**
     * Sets the conversation's avatar.
     */
    public void setRecipientImage(String avatar) {
        this.recipientImage = avatar;
    }

    /**
     * Sets the last message's date
     */
    public void setMessageDate(String date) {
        MessageDate = date;
    }
    /**
     * Gets the last message's date
     */
    public String getMessageDate() {
        return MessageDate;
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
