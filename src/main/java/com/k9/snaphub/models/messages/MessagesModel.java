/*
 * A Realm-stored message, one row per _id, holds the sender, the recipient, the owning
 * conversation or group, optional attachment files with their upload and download flags, and
 * delivery bookkeeping (sequence, priority, attempts, status). Several accessors are aliases that
 * read or write the same field, so either name gives the same value. A few methods derive an
 * answer instead of returning a field: the selectable tests look at the message text, and
 * isActionAllowed follows the deleted flag. Text, date, sizes and durations are all stored as
 * strings, so nothing here checks their format.
 */
package com.k9.snaphub.models.messages;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MessagesModel extends RealmObject {

    /**
     * The primary key, one stored message per id.
     */
    @PrimaryKey
    private int _id;
    private int senderID;
    private int recipientID;
    private String username;
    private String phone;
    /**
     * The conversation (single chat) or the group (groupID, with isGroup true) it belongs to.
     */
    private int conversationID;
    private int groupID;
    private boolean isGroup;
    /**
     * File names; a message without that file holds the text "null".
     */
    private String imageFile;
    private String videoFile;
    private String audioFile;
    private String documentFile;
    private String fileSize;
    private String duration;
    private boolean isFileUpload;
    private boolean isFileDownLoad;
    private String reaction;
    private String replyTo;
    private int type;
    private boolean deleted;
    private int sequence;
    private int priority;
    private int attempts;
    private int status;
    private String videoThumbnailFile;
    private String localPath;
    private String mimeType;
    private String checksum;
    private String fileUrl;
    private boolean edited;
    private boolean read;
    private String message;
    private String date;

    public MessagesModel() {}

    /**
     * Sets the message's identifier.
     * @param id The identifier of the message.
     */
    public void setId(int id) {
        // Realm rejects a change to the primary key once the object is managed, so set this before
        // the object is copied into Realm.
        _id = id;
    }

    /**
     * Gets the message's identifier; getId returns the same.
     */
    public int getMessageId() {
        return _id;
    }

    public int getId() { return _id; }

    public void setSenderID(int send) { senderID = send; }

    public int getSenderID() { return senderID; }

    /**
     * Alias of getSenderID, returning the same field.
     */
    public int getSenderId() { return senderID; }


    public void setRecipientID(int name) { recipientID = name; }

    public int getRecipientID() { return recipientID; }

    /**
     * Alias of getRecipientID, returning the same field.
     */
    public int getRecipientId() { return recipientID; }

    public void setUsername(String username) { this.username = username; }

    public String getUsername() { return username; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getPhone() { return phone; }

    /**
     * The name shown when there is no username: the phone number.
     */
    public String getFallbackName() { return phone; }

    public void setConversationID(int id) { conversationID = id; }

    public int getConversationID() { return conversationID; }

    /**
     * Nothing here keeps groupID, conversationID and isGroup consistent, so a caller that changes
     * one must update the others to match.
     */
    public void setGroupID(int id) { groupID = id; }

    public int getGroupID() { return groupID; }

    public void setGroup(boolean group) { isGroup = group; }

    public boolean isGroup() { return isGroup; }

    /**
     * A real null and the text "null" are different values to an equals check, so pass the form
     * that readers of this field compare against.
     */
    public void setImageFile(String file) { imageFile = file; }

    public String getImageFile() { return imageFile; }

    public void setVideoFile(String file) { videoFile = file; }

    public String getVideoFile() { return videoFile; }

    public void setAudioFile(String file) { audioFile = file; }

    public String getAudioFile() { return audioFile; }

    public void setDocumentFile(String file) { documentFile = file; }

    public String getDocumentFile() { return documentFile; }

    /**
     * Stored as text, so any numeric comparison or sum must parse it first.
     */
    public void setFileSize(String size) { fileSize = size; }

    public String getFileSize() { return fileSize; }

    public void setDuration(String duration) { this.duration = duration; }

    public String getDuration() { return duration; }

    /**
     * True once the message's files are on the server (or it has none); isFileUploaded returns
     * the same.
     */
    public void setFileUpload(boolean upload) { isFileUpload = upload; }

    public boolean isFileUpload() { return isFileUpload; }

    public boolean isFileUploaded() { return isFileUpload; }

    /**
     * True once the message's files are on the device (or it has none); setFileDownloaded sets the
     * same.
     */
    public void setFileDownLoad(boolean download) { isFileDownLoad = download; }

    public void setFileDownloaded(boolean download) { isFileDownLoad = download; }

    /**
     * The only getter for the download flag; both setFileDownLoad and setFileDownloaded write it.
     */
    public boolean isFileDownloaded() { return isFileDownLoad; }

    /**
     * The group markers "0x0ibna0x0" (joined) and "0x0ikhla0x0" (left) are not selectable;
     * isSelectable is the opposite.
     */
    public boolean isUnselectable() { return "0x0ibna0x0".equals(message) || "0x0ikhla0x0".equals(message); }

    /**
     * With message null, both equals calls in isUnselectable return false, so a message with no
     * text counts as selectable; "hello" also gives true. Only the exact marker text, including
     * case and spacing, gives false.
     */
    public boolean isSelectable() { return !isUnselectable(); }

    /**
     * Actions apply to messages not deleted.
     */
    public boolean isActionAllowed() { return !deleted; }

    /**
     * Accepts any int; nothing here checks the range.
     */
    public void setType(int count) { type = count; }

    public int getType() { return type; }

    /**
     * Stored as given; nothing here orders messages or keeps sequence numbers unique.
     */
    public void setSequence(int seq) { sequence = seq; }

    public int getSequence() { return sequence; }

    /**
     * Setting true makes isActionAllowed return false, while the row stays stored in Realm.
     */
    public void setDeleted(boolean deleted) { this.deleted = deleted; }

    public boolean isDeleted() { return deleted; }

    public void setEdited(boolean edited) { this.edited = edited; }

    public boolean isEdited() { return edited; }

    public void setReaction(String reaction) { this.reaction = reaction; }

    public String getReaction() { return this.reaction; }


    /**
     * replyTo is plain text, not a link to another MessagesModel, so Realm does not follow it or
     * update it when the target message changes.
     */
    public void setReplyTo(String reply) { this.replyTo = reply; }

    public String getReplyTo() { return this.replyTo; }


    public void setVideoThumbnailFile(String thumb) { this.videoThumbnailFile = thumb; }

    public String getVideoThumbnailFile() { return this.videoThumbnailFile; }

    public void setPriority(int delivery) { priority = delivery; }

    public int getPriority() { return priority; }


    /**
     * Nothing here increments or caps attempts; the value is whatever was last set.
     */
    public void setAttempts(int att) { attempts = att; }

    public int getAttempts() { return attempts; }


    public void setLocalPath(String local) { localPath = local; }

    public String getLocalPath() { return localPath; }


    public void setMimeType(String type) { mimeType = type; }

    public String getMimeType() { return mimeType; }

    /**
     * Stored as given; nothing here computes it or compares it against the file.
     */
    public void setChecksum(String hash) { checksum = hash; }

    public String getChecksum() { return checksum; }


    public void setFileUrl(String remote) { fileUrl = remote; }

    public String getFileUrl() { return fileUrl; }


    /**
     * This text also decides isSelectable, so replacing it can change whether the message can be
     * selected.
     */
    public void setMessage(String msg) { message = msg; }

    public String getMessage() { return message; }


    /**
     * Held as text, so sorting on it in Realm compares characters, not points in time.
     */
    public void setDate(String timestamp) { this.date = timestamp; }
    public String getDate() { return this.date; }

    /**
     * read is separate from status; changing one leaves the other unchanged.
     */
    public void setRead(boolean status) { this.read = status; }
    public boolean isRead() { return read; }

    public void setStatus(int status) { this.status = status; }
    public int getStatus() { return status; }

}
