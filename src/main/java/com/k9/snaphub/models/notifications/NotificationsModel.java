/*
 * Holds one notification for display: who sent it, its text and time, its flags, and the
 * conversation or group a new message belongs to. It is a plain mutable holder with no logic or
 * checks. Values go in through setters and come out unchanged through getters, and every accessor
 * is final, so a subclass cannot replace them. Until a field is set, its string is null, its int
 * is 0 and its boolean is false.
 */
package com.k9.snaphub.models.notifications;

public class NotificationsModel {
    /**
     * createdAt is kept as a String, so any date parsing or ordering is left to the code that
     * reads it.
     */
    private String title, senderName, senderAvatar, createdAt, message, action;
    /**
     * type, status and priority are plain ints with no range check here, so any int is accepted,
     * negatives included.
     */
    private int senderId, type, count, status, priority;
    /**
     * read is a separate flag from status, and setting one does not change the other.
     */
    private boolean read;
    /**
     * What a new-message notification shows: the conversation or group, its file kind, image and
     * phone, the group's name and the sending member's, and the app package it came for.
     */
    private String file, image, phone, groupName, memberName, appName;
    /**
     * These ids default to 0 until set, so a reader cannot tell an unset id from an id whose value
     * is 0.
     */
    private int conversationID, groupID, recipientId;
    /**
     * The getter keeps the field's name, isGroup, while the setter is setGroup. By JavaBeans
     * naming both map to a property called group, which matters to any tool that binds by property
     * name.
     */
    private boolean isGroup;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getSenderId() {
        return this.senderId;
    }

    public final void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public final String getSenderName() {
        return this.senderName;
    }

    public final void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public final String getSenderAvatar() {
        return this.senderAvatar;
    }

    public final void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final boolean isRead() {
        return this.read;
    }

    public final void setRead(boolean read) {
        this.read = read;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final String getAction() {
        return this.action;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final String getFile() {
        return this.file;
    }

    public final void setFile(String file) {
        this.file = file;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final String getMemberName() {
        return this.memberName;
    }

    public final void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final int getConversationID() {
        return this.conversationID;
    }

    public final void setConversationID(int conversationID) {
        this.conversationID = conversationID;
    }

    public final int getGroupID() {
        return this.groupID;
    }

    public final void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public final int getRecipientId() {
        return this.recipientId;
    }

    public final void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public final boolean isGroup() {
        return this.isGroup;
    }

    public final void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }
}
