package com.k9.snaphub.models.messages;

import io.realm.RealmObject;

/**
 * Realm-persisted message. Setters on a managed instance need an open write transaction.
 */
public class MessagesModel extends RealmObject {

    /**
     * No primary key annotation, so Realm allows two messages with the same messageId.
     */
    private int messageId;
    private String sender;
    private String recipient;
    /**
     * One String per message, so setting a new reaction replaces the previous one.
     */
    private String reaction;
    /**
     * Plain text reference; nothing here checks it against another message's id.
     */
    private String replyTo;
    private int type;
    /**
     * setDeleted only flips this flag; the row stays stored.
     */
    private boolean deleted;
    private int sequence;
    private int priority;
    /**
     * Setters take any int, negatives included. Attempts and priority are never bounded here.
     */
    private int attempts;
    private int status;
    private String thumbnail;
    private String localPath;
    private String mimeType;
    private String checksum;
    private String remotePath;
    private boolean edited;
    private boolean read;
    private String body;
    /**
     * Kept as text, so Realm sorting on it compares characters, not time.
     */
    private String timestamp;

    /**
     * Realm needs this public no-argument constructor.
     */
    public MessagesModel() {}

    /**
     * Sets the message's identifier.
     * @param id The identifier of the message.
     */
    public void setMessageId(int id) {
        messageId = id;
    }

    /**
     * Gets the message's identifier.
     */
    public int getMessageId() {
        return messageId;
    }

    public void setSender(String send) { sender = send; }

    public String getSender() { return sender; }


    public void setRecipient(String name) { recipient = name; }

    public String getRecipient() { return recipient; }

    public void setType(int count) { type = count; }

    public int getType() { return type; }

    public void setSequence(int seq) { sequence = seq; }

    public int getSequence() { return sequence; }

    public void setDeleted(boolean deleted) { this.deleted = deleted; }

    public boolean isDeleted() { return deleted; }

    public void setEdited(boolean edited) { this.edited = edited; }

    public boolean isEdited() { return edited; }

    public void setReaction(String reaction) { this.reaction = reaction; }

    public String getReaction() { return this.reaction; }


    public void setReplyTo(String reply) { this.replyTo = reply; }

    public String getReplyTo() { return this.replyTo; }


    public void setThumbnail(String thumb) { this.thumbnail = thumb; }

    public String getThumbnail() { return this.thumbnail; }

    public void setPriority(int delivery) { priority = delivery; }

    public int getPriority() { return priority; }


    public void setAttempts(int att) { attempts = att; }

    public int getAttempts() { return attempts; }


    public void setLocalPath(String local) { localPath = local; }

    public String getLocalPath() { return localPath; }


    public void setMimeType(String type) { mimeType = type; }

    public String getMimeType() { return mimeType; }

    public void setChecksum(String hash) { checksum = hash; }

    public String getChecksum() { return checksum; }


    public void setRemotePath(String remote) { remotePath = remote; }

    public String getRemotePath() { return remotePath; }


    public void setBody(String msg) { body = msg; }

    public String getBody() { return body; }


    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getTimestamp() { return this.timestamp; }

    public void setRead(boolean status) { this.read = status; }
    public boolean isRead() { return read; }

    public void setStatus(int status) { this.status = status; }
    public int getStatus() { return status; }

}
