package com.k9.snaphub.models.notifications;

/**
 * Plain mutable holder with no checks. Fields never set stay null, 0 or false. createdAt is kept
 * as a String, so no date parsing or validation happens here.
 */
public class NotificationsModel {
    private String title, senderId, senderName, senderAvatar, createdAt, message, action;
    /**
     * type, status, count and priority are plain ints, and no range is enforced when they are set.
     */
    private int type, count, status, priority;
    private boolean read;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    public final void setSenderId(String senderId) {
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
}
